/*
 * Puts a chosen face into the live chat input. The name passed to accept becomes the path "face/"
 * plus that name, which faceHelper turns into inline content at the small icon size. That content
 * is inserted at the caret, or it replaces the current selection.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;

class FaceSelectListener implements ObjectListener {
    final LiveActivity liveActivity;

    FaceSelectListener(LiveActivity activity) {
        liveActivity = activity;
    }

    @Override
    public void accept(Object param) {
        // Equal selection bounds mean a bare caret, so the face is inserted there and no text is
        // removed.
        if (liveActivity.inputEdit.getSelectionStart() == liveActivity.inputEdit.getSelectionEnd()) {
            liveActivity.inputEdit.getText().insert(liveActivity.inputEdit.getSelectionStart(),
                    liveActivity.faceHelper.formatHtml(liveActivity.getApplicationContext(), "face/" + param, (int) liveActivity.faceHelper.getSmallIconSize(liveActivity.getApplicationContext())));
        } else {
            // Selection bounds can come in either order, so min and max give the range to replace;
            // a selection dragged from 7 back to 3 still replaces 3..7.
            int cursor = Math.min(liveActivity.inputEdit.getSelectionStart(), liveActivity.inputEdit.getSelectionEnd());
            liveActivity.inputEdit.getText().replace(cursor, Math.max(liveActivity.inputEdit.getSelectionStart(), liveActivity.inputEdit.getSelectionEnd()),
                    liveActivity.faceHelper.formatHtml(liveActivity.getApplicationContext(), "face/" + param, (int) liveActivity.faceHelper.getSmallIconSize(liveActivity.getApplicationContext())));
            // The caret goes to the lower end of the selection plus one. For example, replacing 3..7 leaves
            // it at 4, right after a one-character face.
            liveActivity.inputEdit.setSelection(cursor + 1);
        }
    }

    @Override
    public void reject(Object param) {
    }
}
