package test;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountStub;
import stub.server.StubServer;

/**
 * The start command (README): the demo in Robolectric with the server stand-in running. Presses
 * the controls named in -Dpress (id names, in order; name=text types text into a field, and
 * name=@sms the code the stand-in texted to the phone typed last) and prints what the screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {
    @Test
    public void run() {
        StubServer server = StubServer.start();
        DemoHost.pointClientsAt(server);
        try {
            MainActivity activity = DemoHost.start();
            String phone = null;
            for (String control : System.getProperty("press", "").split("[ ,]+")) {
                if (control.isEmpty()) {
                    continue;
                }
                System.out.println("> " + control);
                int eq = control.indexOf('=');
                if (eq < 0) {
                    DemoHost.press(activity, control);
                } else {
                    String text = control.substring(eq + 1);
                    if ("@sms".equals(text)) {
                        text = AccountStub.lastCode(phone);
                    } else {
                        phone = text;
                    }
                    ((TextView) DemoHost.find(activity, control.substring(0, eq))).setText(text);
                }
                DemoHost.settle(1500);
            }
            System.out.println(DemoHost.describe(activity));
        } finally {
            server.stop();
        }
    }
}
