/*
 * Robolectric tests that each drive one part the way a caller would and check what comes back. The
 * parts are a SegmentedByteString read over a three-segment Buffer, a custom tabs service proxy
 * talking to an in-process Binder, zao.zaa with sticky broadcasts, and a ComponentDialog's
 * lifecycle and Back handling. The tests share no state: each builds its own objects.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.internal.base.zao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.buffer.Buffer;
import app.buffer.ByteString;
import app.buffer.Segment;
import app.buffer.SegmentedByteString;
import app.dialog.ComponentDialog;
import app.dialog.OnBackPressedConsumer;
import customtabs.ipc.CustomTabsCallback;
import customtabs.ipc.CustomTabsService;

/** Each public part used as a caller would use it; each test is that part's example. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * The fake browser Binder checks this interface token with enforceInterface, so every
     * transaction the proxy sends must start with this same token.
     */
    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    @Test
    public void segmentedByteStringReadsAcrossSegments() {
        // In UTF-8 'ö' takes two bytes, so text is 14 bytes long: 'ö' sits at indexes 8 and 9 and
        // '!' at 13.
        byte[] text = "Hello, wörld!".getBytes(StandardCharsets.UTF_8);
        Buffer buffer = new Buffer();
        // Pieces of "Hello, wörld!" with unread bytes before and after each, split inside 'ö'.
        buffer.head = segment(text, 0, 4, segment(text, 4, 9, segment(text, 9, text.length, null)));
        // The size is set by hand to match the three pieces, 4 + 5 + 5 = 14 bytes.
        buffer.size = text.length;
        ByteString expected = new ByteString(text);
        SegmentedByteString bytes = new SegmentedByteString(buffer, text.length);

        assertEquals(3, bytes.segments.length);
        assertEquals(text.length, bytes.size());
        // Index 4 is the first byte of the second segment, so this read must step past the first
        // segment.
        assertEquals('o', bytes.getByte(4));
        assertEquals(text[text.length - 1], bytes.getByte(text.length - 1));
        assertEquals("Hello, wörld!", bytes.utf8());
        assertEquals(expected.base64(), bytes.base64());
        // Bytes 3 to 7 span the boundary at index 4: 'l' comes from segment one and "o, w" from
        // segment two.
        assertEquals("lo, w", bytes.substring(3, 8).utf8());
        assertArrayEquals(text, bytes.toByteArray());
        // Bytes 2 to 9 are "llo, wö", crossing both boundaries; the other string's offset 2 skips
        // its two leading underscores.
        assertTrue(bytes.rangeEquals(2, new ByteString("__llo, wö".getBytes(StandardCharsets.UTF_8)), 2, 8));
        // The seventh byte compared is the first byte of 'ö' against 'o', so the match fails
        // inside the split character.
        assertFalse(bytes.rangeEquals(2, new ByteString("llo, wo".getBytes(StandardCharsets.UTF_8)), 0, 7));
        assertTrue(bytes.rangeEquals(7, "wörld!".getBytes(StandardCharsets.UTF_8), 0, 7));
        // From offset 8, seven bytes would reach index 14, past the end, and this must give false
        // rather than throw.
        assertFalse(bytes.rangeEquals(8, "wörld!".getBytes(StandardCharsets.UTF_8), 0, 7));
        // expected.equals(bytes) calls back into bytes.rangeEquals with expected's own array, so
        // both directions test the segmented comparison.
        assertTrue(bytes.equals(expected) && expected.equals(bytes));
        // ByteString hashes as Arrays.hashCode of its bytes, so the segmented form must give that
        // same value.
        assertEquals(expected.hashCode(), bytes.hashCode());
        assertFalse(bytes.equals(new ByteString("Hello, world!".getBytes(StandardCharsets.UTF_8))));
        assertTrue(buffer.head.shared);
    }

    /**
     * Puts source[from, to) at data[2, 2 + n), with two '#' bytes before it and one after, so any
     * read that ignores pos or limit picks up filler. For the first piece n = 4: data has 7 bytes,
     * pos is 2 and limit is 6.
     */
    private static Segment segment(byte[] source, int from, int to, Segment next) {
        Segment s = new Segment();
        s.data = new byte[to - from + 3];
        java.util.Arrays.fill(s.data, (byte) '#');
        System.arraycopy(source, from, s.data, 2, to - from);
        s.pos = 2;
        s.limit = 2 + to - from;
        s.next = next;
        return s;
    }

    @Test
    public void customTabsProxyCallsTheBrowserService() throws Exception {
        List<Object> calls = new ArrayList<>();
        Binder browser = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                calls.add(code);
                // Code 2 carries a long and any other code carries a binder, matching what warmup
                // and newSession write.
                calls.add(code == 2 ? (Object) data.readLong() : data.readStrongBinder());
                reply.writeNoException();
                // The proxy turns this int into its boolean result: 1 for code 2, so warmup
                // returns true, and 0 otherwise.
                reply.writeInt(code == 2 ? 1 : 0);
                return true;
            }
        };
        CustomTabsService service = new CustomTabsService.Stub.Proxy(browser);
        CustomTabsCallback.Stub callback = new CustomTabsCallback.Stub() {
        };

        assertTrue(service.warmup(7L));
        assertFalse(service.newSession(callback));
        // Each call adds its code and then its argument; since the Binder is local, the callback
        // read back is the very object that was written.
        assertEquals(List.of(2, 7L, 3, callback), calls);
        // asBinder returns the Binder the proxy wraps.
        assertSame(browser, service.asBinder());
    }

    @Test
    public void zaoRegistersAndReturnsMatchingStickyBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The system keeps the sticky intent, so a later registration with a matching filter gets
        // it back at once.
        app.sendStickyBroadcast(new Intent("test.STICKY").putExtra("level", 42));
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };

        Intent sticky = zao.zaa(app, receiver, new IntentFilter("test.STICKY"));
        assertEquals(42, sticky.getIntExtra("level", 0));
        // A filter with no sticky broadcast behind it gives null.
        assertNull(zao.zaa(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("test.OTHER")));

        // This later broadcast reaches receiver once the main looper runs, which shows the
        // registration stayed in place.
        app.sendBroadcast(new Intent("test.STICKY").putExtra("level", 43));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(43, got.get(got.size() - 1).getIntExtra("level", 0));
    }

    @Test
    public void componentDialogLifecycleAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentDialog dialog = new ComponentDialog(activity, 0);
        dialog.show();
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());
        List<Lifecycle.Event> events = new ArrayList<>();
        dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> events.add(event));
        // A new observer on a RESUMED lifecycle is first sent ON_CREATE, ON_START and ON_RESUME to
        // catch up; clearing drops them so only later events count.
        events.clear();

        // A one-element array serves as a counter that the anonymous callback can change.
        int[] backs = new int[1];
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backs[0]++;
            }
        };
        // With the dialog as its lifecycle owner, the callback is active only while the dialog is
        // started.
        dialog.getOnBackPressedDispatcher().addCallback(dialog, callback);
        new OnBackPressedConsumer(dialog.getOnBackPressedDispatcher()).accept(Boolean.TRUE);
        // An enabled callback takes the Back press, so the dialog stays open.
        dialog.onBackPressed();
        assertEquals(1, backs[0]);
        assertTrue(dialog.isShowing());

        callback.remove();
        // With no callback left, Back falls through and dismisses the dialog.
        dialog.onBackPressed();
        assertEquals(1, backs[0]);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events);
        // After dismissal the lifecycle reads INITIALIZED, not DESTROYED, and from there the
        // second show brings it back to RESUMED.
        assertEquals(Lifecycle.State.INITIALIZED, dialog.getLifecycle().getCurrentState());

        dialog.show();
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());
    }
}
