package com.ixvavel.sixninexiu.activity

/** EventBus: phone binding (or the password set after it) finished; the binding pages close. */
class AccountBindPhoneCloseEvent

/** EventBus: face verification passed; the identity pages close. */
class AccountFaceVerifySuccessEvent

/** EventBus: the password changed and the user must log in again; the account pages close. */
class ReloginCloseEvent
