/*
 * Posts itself to the handler when the audio-becoming-noisy broadcast arrives. On the handler's
 * thread, run() tells the listener only if the owner's flag is set when the post executes, not
 * when the broadcast arrived.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

// Receives ACTION_AUDIO_BECOMING_NOISY and tells the listener on the handler's thread
// (TaggedHolder2's unreached kind 1).
public class EventReceiver extends BroadcastReceiver implements Runnable {

    public final TaggedHolder2 owner;
    public final Handler handler;
    public final ReceiverListener listener;

    public EventReceiver(TaggedHolder2 owner, Handler handler, ReceiverListener listener) {
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; calling equals on the constant also copes with an intent
        // that has no action.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        // The flag is read at run time, so clearing it between the broadcast and the posted run
        // stops the callback.
        if (owner.flag) {
            listener.onBecomingNoisy();
        }
    }
}
