// Stand-in for the TTFancyGifDialog library (not served here), with the members the app calls.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

public interface TTFancyGifDialogListener {
    void OnClick();
}
