/*
 * Tests ReflectHelper binding the static fields of a mirror class to the private members of a
 * target class. Each mirror field is matched by its own name or by the name in its annotation,
 * with parameter types given as Class objects or as class names. A field that matches no member is
 * left null.
 */
package com.galtenor.lbsdk.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectHelperTest {

    static class Target {
        private static String label = "start";
        private int count;

        private Target(int count) {
            this.count = count;
        }

        private int add(int n) {
            return count += n;
        }

        private int add(String n) {
            return count += Integer.parseInt(n) * 10;
        }

        private static String join(String a, int b) {
            return a + b;
        }
    }

    static class Mirror {
        static ReflectStaticObject<String> label;
        static ReflectObject<Integer> count;
        @MethodParams(value = int.class)
        static ReflectConstructor<Object> ctor;
        @MethodParams(name = "add", value = int.class)
        static ReflectMethod<Integer> addInt;
        /**
         * This spec gives the parameter type as a class name string, which selects the String
         * overload of add.
         */
        @MethodParamSpecs(name = "add", value = @ParamSpec(type = 1, strings = "java.lang.String"))
        static ReflectMethod<Integer> addText;
        @MethodParamSpecs(name = "join", value = {@ParamSpec(classes = String.class), @ParamSpec(classes = int.class)})
        static ReflectStaticMethod<String> join;
        static ReflectMethod<Integer> missing;
    }

    @Test
    public void mirrorFieldsCallTheTargetsMembers() {
        // bindStaticFields returns the target class it bound to.
        assertSame(Target.class, ReflectHelper.bindStaticFields(Mirror.class, Target.class));
        Object t = Mirror.ctor.newInstance(2);
        // The constructor sets count to 2, and adding 3 gives 5.
        assertEquals(5, (int) Mirror.addInt.call(t, 3));
        // "2" is parsed and multiplied by 10, so count goes from 5 to 25.
        assertEquals(25, (int) Mirror.addText.call(t, "2"));
        // Reading the field confirms that both calls changed the same instance.
        assertEquals(25, (int) Mirror.count.get(t));
        Mirror.label.set("x");
        // join receives the label just set, so "x" joined with 7 gives "x7".
        assertEquals("x7", Mirror.join.call(Mirror.label.get(), 7));
        // Target has no member named missing, so binding leaves this field null instead of
        // failing.
        assertNull(Mirror.missing);
    }
}
