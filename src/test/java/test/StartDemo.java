package test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The start command (README): the demo in Robolectric with the server stand-in running. Presses
 * the controls named in -Dpress (id names, in order) and prints what the screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {
    @Test
    public void run() {
        StubServer server = StubServer.start();
        try {
            MainActivity activity = DemoHost.start();
            for (String control : System.getProperty("press", "").split("[ ,]+")) {
                if (!control.isEmpty()) {
                    System.out.println("> press " + control);
                    DemoHost.press(activity, control);
                    DemoHost.settle(2000);
                }
            }
            System.out.println(DemoHost.describe(activity));
        } finally {
            server.stop();
        }
    }
}
