package tmp;

import androidx.test.core.app.ActivityScenario;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.PrintStream;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TmpInvalidIdTest {
    @Test
    public void find() throws Exception {
        LocalServer server = LocalServer.start().pointAppAt();
        PrintStream orig = System.out;
        final int[] n = {0};
        System.setOut(new PrintStream(orig) {
            @Override public PrintStream format(String f, Object... a) {
                if (f.contains("Invalid ID") && n[0]++ < 3) new Throwable().printStackTrace(orig);
                return super.format(f, a);
            }
            @Override public PrintStream printf(String f, Object... a) { return format(f, a); }
        });
        try (ActivityScenario<MyHomeActivity> s = ActivityScenario.launch(MyHomeActivity.class)) {
            Thread.sleep(3000);
        }
        System.setOut(orig);
        server.stop();
    }
}
