package com.lorleno.android.ui.dialogs

/** The action a dialog's button runs. */
class ActionHolder(val action: () -> Unit)
