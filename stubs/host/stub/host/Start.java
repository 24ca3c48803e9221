// The host's part of starting the app: Robolectric stands in for Android, and this class for the
// device and the hands of its user. Starts the replacement backend, boots the app, launches the
// manifest's launcher activity as Android would, starts each activity the app asks for (pausing and
// stopping the one below, handing results back), grants the permissions it asks for, keeps its
// requests to other apps for a command to answer, and reads one command a line from standard input,
// printing the screen and the toasts shown after each: screen | tap <id name|visible text> |
// type <id name> <text> | ime <id name> | drag <id name|visible text> <dx> <dy> | back |
// put <file> | contact <name> <number> | answer <file> | cancel | camera <picture file> |
// wait <ms> | shot <file.png>.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The request each activity was started with, and who waits for its result. */
        private final Map<Activity, Request> requests = new HashMap<>();
        private final Application app = RuntimeEnvironment.getApplication();
        private Media media;
        private Contacts contacts;
        /** A request to another app (gallery, camera, phone), kept until `answer` or `cancel`. */
        private Request outside;
        private int toastsSeen;
        private final Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));

        private static class Request {
            final Intent intent;
            final int code;
            final Activity caller;

            Request(Intent intent, int code, Activity caller) {
                this.intent = intent;
                this.code = code;
                this.caller = caller;
            }
        }

        @Test
        public void run() throws Exception {
            // The device's storage is mounted, and its media store lists what `put` puts there.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
            start(new Request(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null));
            settle(300);
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                String[] cmd = line.trim().split(" ", 3);
                Activity top = stack.peek().get();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog on top takes the touches and keys, as it would on a device.
                boolean onDialog = dialog != null && dialog.isShowing();
                View root = onDialog ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
                switch (cmd[0]) {
                    case "tap":
                    case "drag":
                        String[] drag = cmd[0].equals("drag") ? line.trim().substring(5).split(" ") : null;
                        String key = drag == null ? line.trim().substring(4)
                                : String.join(" ", Arrays.copyOf(drag, drag.length - 2));
                        // A point "x,y" of the window on top (as `shot` pictures it), or a view's visible middle.
                        Rect shown = new Rect();
                        if (key.matches("\\d+,\\d+")) {
                            String[] xy = key.split(",");
                            shown.set(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                        } else {
                            View target = find(root, key);
                            if (target == null || !target.getGlobalVisibleRect(shown)) {
                                System.out.println("no such view on the screen");
                                break;
                            }
                        }
                        touch(onDialog ? dialog : top, shown.exactCenterX(), shown.exactCenterY(),
                                drag == null ? 0 : Float.parseFloat(drag[drag.length - 2]),
                                drag == null ? 0 : Float.parseFloat(drag[drag.length - 1]));
                        break;
                    case "type":
                    case "ime":
                        // The keyboard types into, or presses its action key on, the field it focuses.
                        TextView field = (TextView) find(root, cmd[1]);
                        if (field == null) {
                            System.out.println("no such view on the screen");
                            break;
                        }
                        field.requestFocus();
                        shadowOf(top).setCurrentFocus(top.getWindow().getCurrentFocus());
                        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                        if (cmd[0].equals("type")) field.setText(cmd.length > 2 ? cmd[2] : "");
                        else field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                        break;
                    case "back":
                        if (outside != null) {
                            answer(null);
                            break;
                        }
                        for (int keyAction : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                            KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                    keyAction, KeyEvent.KEYCODE_BACK, 0);
                            if (onDialog) dialog.dispatchKeyEvent(event);
                            else top.dispatchKeyEvent(event);
                        }
                        break;
                    case "put":
                        media.put(new File(line.trim().substring(4)));
                        break;
                    case "contact":
                        contacts.add(cmd[1], cmd[2]);
                        break;
                    case "answer":
                    case "cancel":
                        if (outside == null) System.out.println("no other app is asked");
                        else answer(cmd[0].equals("answer") ? new File(line.trim().substring(7)) : null);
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

        /** A finger on the window at (x, y): down, moved by (dx, dy) in steps, held still, up. */
        private void touch(Object window, float x, float y, float dx, float dy) {
            long down = SystemClock.uptimeMillis();
            List<MotionEvent> events = new ArrayList<>();
            events.add(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            if (dx != 0 || dy != 0) {
                for (int i = 1; i <= 10; i++) {
                    events.add(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
                }
                // Held still before lifting, so that the drag ends where it stops, without a fling.
                events.add(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
            }
            MotionEvent last = events.get(events.size() - 1);
            events.add(MotionEvent.obtain(down, last.getEventTime() + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
            for (MotionEvent event : events) {
                if (window instanceof Dialog) ((Dialog) window).dispatchTouchEvent(event);
                else ((Activity) window).dispatchTouchEvent(event);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private void start(Request request) {
            Intent intent = request.intent;
            if (PERMISSIONS.equals(intent.getAction())) {
                // The user allows what the app asks for.
                String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(app).grantPermissions(names);
                System.out.println("-- allowed: " + String.join(", ", names));
                Intent granted = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
                shadowOf(request.caller).receiveResult(intent, Activity.RESULT_OK, granted);
                return;
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.activityInfo.name : null;
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException | NullPointerException e) {
                // Another app's screen covers the app until it answers.
                if (!stack.isEmpty()) stack.peek().pause().stop();
                outside = request;
                return;
            }
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null) below.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            stack.push(started);
            requests.put(started.get(), request);
            if (below != null) below.stop();
        }

        /** Another app gives its answer: the file the user chose (as a gallery or camera returns it), or none. */
        private void answer(File file) throws Exception {
            Request request = outside;
            outside = null;
            Intent data = null;
            if (file != null) {
                Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        Files.copy(file.toPath(), out);
                    }
                    data = new Intent().setData(output);
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
                    data = new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()));
                } else {
                    data = new Intent().setData(media.put(file));
                }
            }
            ActivityController<? extends Activity> top = stack.peek();
            top.restart();
            if (request.code >= 0) {
                shadowOf(request.caller).receiveResult(request.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
            top.resume();
        }

        /**
         * Runs the device for the given time, starting asked-for activities and dropping finished
         * ones. The looper's clock moves by exactly that time, and no faster than real time, so that
         * delayed work (auto-paging, timers) and the app's network calls run as on a device.
         */
        private void settle(long millis) throws InterruptedException {
            long start = System.currentTimeMillis();
            for (long done = 20; done <= millis; done += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Activity top = stack.isEmpty() ? null : stack.peek().get();
                if (top != null) {
                    // A device draws each frame: drawing runs the views' scroll animations (pagers, lists).
                    top.getWindow().getDecorView().draw(frame);
                    // Robolectric keeps its own current focus: hand it the window's, as a device would.
                    shadowOf(top).setCurrentFocus(top.getWindow().getCurrentFocus());
                    // Started activities come newest first: start them in the order the app asked.
                    List<Request> started = new ArrayList<>();
                    for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                        shadowOf(app).getNextStartedActivity();
                        started.add(0, new Request(r.intent, r.requestCode, top));
                    }
                    for (Request r : started) start(r);
                }
                finishFinished();
                Thread.sleep(Math.max(0, start + done - System.currentTimeMillis()));
            }
        }

        /** Finished activities leave the stack; the one that comes to the top gets their results and resumes. */
        private void finishFinished() {
            ActivityController<? extends Activity> resumed = outside == null ? stack.peek() : null;
            List<ActivityController<? extends Activity>> done = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing()) done.add(c);
            if (done.isEmpty()) return;
            stack.removeAll(done);
            boolean back = done.contains(resumed) && !stack.isEmpty();
            if (done.contains(resumed)) resumed.pause();
            if (back) stack.peek().restart();
            for (ActivityController<? extends Activity> c : done) {
                Request request = requests.remove(c.get());
                if (request != null && request.code >= 0 && request.caller != null && !request.caller.isFinishing()) {
                    ShadowActivity finished = shadowOf(c.get());
                    shadowOf(request.caller).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
                }
            }
            if (back) stack.peek().resume();
            for (ActivityController<? extends Activity> c : done) {
                if (c == resumed) c.stop();
                c.destroy();
            }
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
            if (view.getId() > 0 && key.equals(idName(view)) || key.equals(String.valueOf(view.getContentDescription()))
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
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                Toast toast = toasts.get(toastsSeen);
                System.out.println("-- toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
            if (outside != null) {
                System.out.println("-- another app is asked: " + outside.intent + " (answer <file> | cancel)");
            }
            System.out.flush();
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            String text = (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                    + (view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "");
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

    /**
     * The device's media store (authority "media"): the pictures and videos put on the device,
     * listed as a gallery lists them, content://media/external/images/media[/id] and .../video/media.
     */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER,"
                        + " date_added INTEGER, mime_type TEXT, _display_name TEXT)");
            }
            return true;
        }

        /** Copies a file of this machine onto the device's storage and lists it; returns its content Uri. */
        Uri put(File file) throws Exception {
            String name = file.getName().toLowerCase();
            boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)");
            File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File copy = new File(dir, file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ContentValues row = new ContentValues();
            row.put("_data", copy.getAbsolutePath());
            row.put("_size", copy.length());
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("mime_type", video ? "video/" + name.substring(name.lastIndexOf('.') + 1) : "image/" + name.substring(name.lastIndexOf('.') + 1));
            row.put("_display_name", copy.getName());
            Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = ContentUris.withAppendedId(collection, db.insert(video ? "video" : "images", null, row));
            System.out.println("-- on the device: " + copy + " " + uri);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments(); // external, images|video, media[, id]
            if (path.size() > 3) {
                selection = "_id=?";
                selectionArgs = new String[]{path.get(3)};
            }
            return db.query(path.get(1), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The device's address book (authority "com.android.contacts"), a store like the media store:
     * the contacts `contact` adds, one number each, as content://com.android.contacts/data/phones
     * lists them (display_name, data1, contact_id); a contact's photo query finds none.
     */
    public static class Contacts extends Media {
        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (contact_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
            return true;
        }

        public void add(String name, String number) {
            ContentValues row = new ContentValues();
            row.put("display_name", name);
            row.put("data1", number);
            System.out.println("-- in the address book: " + name + " " + number + " "
                    + ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, db.insert("phones", null, row)));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return uri.getLastPathSegment().equals("photo") ? null : db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
        }
    }
}
