package com.ixvavel.sixninexiu.view.dialog

/**
 * EventBus event asking an open first-recharge dialog to close: the rooms and the recharge manager
 * post it as PlaceholderDialog.
 */
typealias CloseFirstRechargeDialogEvent = PlaceholderDialog
