/*
 * Holds the optional title, content, cancel and ensure texts of a permission tip, built through a
 * fluent Builder. It is Serializable and is passed by Task to PermissionActivity.
 */
package com.talvonia.permission

import java.io.Serializable

/**
 * Copies the builder's four values once at construction, so later builder calls leave this
 * instance unchanged, though its own fields stay mutable.
 */
class TipInfo(builder: Builder) : Serializable {
    var title: String? = builder.title
    var content: String? = builder.content
    var cancel: String? = builder.cancel
    var ensure: String? = builder.ensure

    class Builder {
        internal var title: String? = null
        internal var content: String? = null
        internal var cancel: String? = null
        internal var ensure: String? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setCancel(cancel: String?): Builder {
            this.cancel = cancel
            return this
        }

        fun setEnsure(ensure: String?): Builder {
            this.ensure = ensure
            return this
        }

        fun build(): TipInfo {
            return TipInfo(this)
        }

    }

}
