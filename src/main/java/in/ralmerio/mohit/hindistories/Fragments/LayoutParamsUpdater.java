/*
 * Runnable that applies the prepared size and margins to the listener's ad layout when the main
 * thread runs it.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.widget.RelativeLayout;

class LayoutParamsUpdater implements Runnable {

    final AdLoadListener listener;
    final RelativeLayout.LayoutParams params;

    LayoutParamsUpdater(AdLoadListener listener, RelativeLayout.LayoutParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.layout.setLayoutParams(params);
    }
}
