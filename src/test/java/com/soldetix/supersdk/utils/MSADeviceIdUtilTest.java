/*
 * Checks how MSADeviceIdUtil keeps device ids in the "cmsadeviceids" preferences and how those ids
 * reach LYDefaultOaid's JSON params. It also checks SharedPreferencesUtil's typed writes and
 * reads. Ids go in through initEntry and initMiit, or through saveMSADeviceId. They come back
 * through getMSADeviceId as a map keyed MSA_OAID, MSA_VAID and MSA_AAID.
 */
package com.soldetix.supersdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.plugin.LYDefaultOaid;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MSADeviceIdUtilTest {

    @Test
    public void idsAreStoredAndReachTheOaidParams() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // initEntry runs before initMiit, and the ids are read only after both.
        MSADeviceIdUtil.initEntry(act);
        MSADeviceIdUtil.initMiit(act);
        HashMap<String, String> ids = MSADeviceIdUtil.getInstance().getMSADeviceId();
        assertFalse(ids.get(MSADeviceIdUtil.OAID).isEmpty());
        // The map's AAID matches what sits in the preferences under MSA_AAID, so getMSADeviceId
        // reflects the stored values.
        assertEquals(ids.get(MSADeviceIdUtil.AAID), act.getSharedPreferences("cmsadeviceids", Context.MODE_PRIVATE)
                .getString("MSA_AAID", null));

        LYSDK.getInstance().setApplication(act.getApplication());
        // LYSDK is given the application before LYDefaultOaid.init, and the JSON it builds must
        // repeat each of the three ids.
        LYDefaultOaid.getInstance().init(act);
        JSONObject json = new JSONObject(LYDefaultOaid.getInstance().getOAIDJsonParams());
        for (String key : new String[]{"MSA_OAID", "MSA_VAID", "MSA_AAID"}) {
            assertEquals(ids.get(key), json.getString(key));
        }
    }

    @Test
    public void anEmptyIdKeepsTheStoredOneAndMissingIdsReadEmpty() {
        MSADeviceIdUtil.initMiit(RuntimeEnvironment.getApplication());
        MSADeviceIdUtil util = MSADeviceIdUtil.getInstance();
        // Cleared after initMiit so only the two saves below decide the stored ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("cmsadeviceids", Context.MODE_PRIVATE).edit().clear().commit();
        util.saveMSADeviceId("o1", null, "a1");
        // The empty AAID keeps a1 from the first save, while OAID is overwritten from o1 to o2 and
        // VAID goes from unset to v2.
        util.saveMSADeviceId("o2", "v2", "");
        HashMap<String, String> ids = util.getMSADeviceId();
        assertEquals("o2", ids.get("MSA_OAID"));
        assertEquals("v2", ids.get("MSA_VAID"));
        assertEquals("a1", ids.get("MSA_AAID"));
        RuntimeEnvironment.getApplication().getSharedPreferences("cmsadeviceids", Context.MODE_PRIVATE).edit().clear().commit();
        // With the file cleared, a missing id reads as an empty string rather than null.
        assertEquals("", util.getMSADeviceId().get("MSA_VAID"));
    }

    @Test
    public void preferencesSaveAndReadEachType() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveValueToXML(ctx, "f", "s", "text");
        SharedPreferencesUtil.saveIntValueToXML(ctx, "f", "i", 42);
        SharedPreferencesUtil.saveValueToXML(ctx, "f", "b", true);
        assertEquals("text", SharedPreferencesUtil.getStringValueFromXML(ctx, "f", "s"));
        assertEquals(42, SharedPreferencesUtil.getIntValueFromXML(ctx, "f", "i"));
        assertTrue(SharedPreferencesUtil.getBooleanValueFromXML(ctx, "f", "b"));
        // Missing keys read as Integer.MIN_VALUE for ints and false for booleans.
        assertEquals(Integer.MIN_VALUE, SharedPreferencesUtil.getIntValueFromXML(ctx, "f", "none"));
        assertFalse(SharedPreferencesUtil.getBooleanValueFromXML(ctx, "f", "none"));
    }
}
