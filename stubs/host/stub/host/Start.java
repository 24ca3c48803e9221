// The host's part of starting the app: Robolectric stands in for Android. Starts the replacement
// backend, boots the app, launches the manifest's launcher activity as Android would, starts each
// activity the app asks for, and reads one command a line from standard input, printing the
// screen after each: screen | tap <id name|visible text> | type <id name> <text> | back |
// wait <ms> | shot <file.png> | camera <picture file> (shows the picture to the open camera).
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import javax.imageio.ImageIO;

import stub.backend.Server;

import static org.robolectric.Shadows.shadowOf;

public class Start {
    public static void main(String[] args) throws Exception {
        Server server = Server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Outside services the SDKs call over https meet the local server too, not the network.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Application app = RuntimeEnvironment.getApplication();

        @Test
        public void run() throws Exception {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle(300);
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                String[] cmd = line.trim().split(" ", 3);
                Activity top = stack.peek().get();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog on top takes the taps, as it would on a device.
                View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                        : top.getWindow().getDecorView();
                switch (cmd[0]) {
                    case "tap":
                        View target = find(root, line.trim().substring(4));
                        while (target != null && !target.isClickable() && target.getParent() instanceof View
                                && !(target.getParent() instanceof AdapterView)) {
                            target = (View) target.getParent();
                        }
                        if (target == null) {
                            System.out.println("no such view");
                        } else if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                            AdapterView<?> list = (AdapterView<?>) target.getParent();
                            int position = list.getPositionForView(target);
                            list.performItemClick(target, position, list.getItemIdAtPosition(position));
                        } else {
                            target.performClick();
                        }
                        break;
                    case "type":
                        EditText field = (EditText) find(root, cmd[1]);
                        field.requestFocus();
                        field.setText(cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "back":
                        top.onBackPressed();
                        break;
                    case "wait":
                        settle(Long.parseLong(cmd[1]));
                        break;
                    case "shot":
                        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                        root.draw(new Canvas(bitmap));
                        try (FileOutputStream out = new FileOutputStream(cmd[1])) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        break;
                    case "camera":
                        camera(top, line.trim().substring(7));
                        break;
                    case "screen":
                    case "":
                        break;
                    default:
                        System.out.println("unknown command: " + cmd[0]);
                }
                settle(100);
                print();
            }
        }

        private void start(Intent intent) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.activityInfo.name : null;
            try {
                stack.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("(not an activity of the app) " + intent);
            }
        }

        /** Runs the main looper for the given time, starting asked-for activities and dropping finished ones. */
        private void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                // The looper's clock follows real time, so delayed work (auto-paging, timers) runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) start(next);
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) stack.peek().restart().resume();
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
        }

        /**
         * Stands in for the camera: the picture, fitted into one preview frame (NV21, on white),
         * reaches the preview callback of the camera the screen on top holds open.
         */
        private void camera(Activity top, String file) throws Exception {
            Camera camera = null;
            for (Class<?> c = top.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == Camera.class && camera == null) {
                        f.setAccessible(true);
                        camera = (Camera) f.get(top);
                    }
                }
            }
            BufferedImage picture = new File(file).isFile() ? ImageIO.read(new File(file)) : null;
            if (camera == null || picture == null) {
                System.out.println(camera == null ? "no camera is open" : "not a picture: " + file);
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = frame.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, size.width, size.height);
            double scale = Math.min((double) size.width / picture.getWidth(), (double) size.height / picture.getHeight());
            int w = (int) (picture.getWidth() * scale), h = (int) (picture.getHeight() * scale);
            g.drawImage(picture, (size.width - w) / 2, (size.height - h) / 2, w, h, null);
            g.dispose();
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            frame.getRaster().getDataElements(0, 0, size.width, size.height, nv21);
            Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
            shadowOf(camera).invokePreviewCallback(nv21);
        }

        private View find(View view, String key) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (view.getId() > 0 && key.equals(idName(view))
                    || view instanceof TextView && key.equals(((TextView) view).getText().toString())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), key);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        private void print() {
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            Activity top = stack.peek().get();
            System.out.println("== " + top.getClass().getName());
            print(top.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
            System.out.flush();
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            if (view.getId() > 0 || !text.isEmpty()) {
                System.out.println(indent + idName(view) + " " + view.getClass().getSimpleName() + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
