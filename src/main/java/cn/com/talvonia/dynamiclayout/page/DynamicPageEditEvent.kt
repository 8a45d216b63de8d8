package cn.com.talvonia.dynamiclayout.page

/**
 * How the "my apps" edit screen and its fragment tell each other about editing.
 */
interface DynamicPageEditEvent {

    /** The screen hears that the fragment has started editing. */
    interface StartEdit {
        fun onStartEdit()
    }

    /** The fragment hears the screen's back, cancel and complete. */
    interface OnEdit {
        fun onBack()
        fun onCancel()
        fun onCompeted()
    }
}
