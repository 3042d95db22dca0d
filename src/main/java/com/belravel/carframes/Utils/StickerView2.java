package com.belravel.carframes.Utils;

import android.content.Context;

/**
 * Image sticker: a StickerView that draws its bitmap and no text, with the same edit border,
 * delete and resize/rotate handles, drag, pinch and double tap.
 */
public class StickerView2 extends StickerView {

    public StickerView2(Context context) {
        super(context, 0, 0L);
        setText("");
    }

    public void setOperationListener(final StickerOperationListener listener) {
        super.setOperationListener(new OperationListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onDoubleTap(StickerView view) {
                listener.onDoubleTap((StickerView2) view);
            }

            @Override
            public void onSelected(StickerView view) {
            }

            @Override
            public void onTouched(StickerView view) {
                listener.onTouched((StickerView2) view);
            }
        });
    }

    /**
     * onDelete fires on a DOWN on the delete handle, onDoubleTap on a second DOWN on the body
     * while in edit, onTouched after every handled event.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onTouched(StickerView2 view);

        void onDoubleTap(StickerView2 view);
    }
}
