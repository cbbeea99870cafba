package com.ixvavel.sixninexiu.view.dialog

/**
 * EventBus event asking an open first-recharge dialog to close.
 */
class CloseFirstRechargeDialogEvent
