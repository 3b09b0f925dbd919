package com.zenritec.newturcas21.interfaces;

import android.view.View;

/**
 * Callbacks for clicks and long presses on RecyclerView items.
 */
public interface RecyclerViewOnClickListenerHack {

    /**
     * Receives the clicked item's view and its position in the list.
     */
    public void onClickListener(View view, int position);

    public void onLongPressClickListener(View view, int position);

}
