/*
 * Holds process-wide mutable state for the live room's pop-up dialogs and hands out the next
 * dialog or queued callback from it. Four promotion checks combine dismissal flags with
 * AppGlobals.userInfo, and getDialogState rotates through those four promotion dialogs. Party
 * callbacks go into a FIFO queue and run one per call to showWebDialogNext, and only while
 * webDialogReady is set and neither partyShowing nor blockingFlag is. resetState clears the
 * per-room flags and counts each reset in dialogCounter. The alias members near the end forward to
 * the core setters and getters, and the fields are plain vars with no locking.
 */
package com.ixvavel.sixninexiu.common.util

import android.os.Build
import android.os.Bundle

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker

import java.util.ArrayDeque

/**
 * Kotlin object, so one shared instance whose fields last for the whole process unless resetState
 * or a setter changes them.
 */
object PartyDialogManager {
    private var packBagDismissed = false
    private var chargeDismissed = false
    private var buyOneArDismissed = false
    private var gashaponDismissed = false
    private var extraFlag = false
    private var guideShown = false
    private var otherDialogShown = false
    private var lockFlag = false
    private var enabled = true
    private var roomOption = false

    // Survives resetState() until clearCarriedSwitch is set
    private var carriedSwitch = false
    private var roomHint = false
    private var readyFlag = false
    /**
     * Room dialog stage that picks the row in both delay tables; resetState leaves it unchanged.
     */
    private var stage = 0
    private var blockingFlag = false
    /**
     * Stays null until the first addPartyClickCallback; resetState never clears it, so queued
     * callbacks carry over into the next room.
     */
    private var partyClickList: ArrayDeque<() -> Unit>? = null
    private var newUserPending = false
    /**
     * One-shot request consumed by the next resetState, which then clears carriedSwitch and this
     * flag together.
     */
    private var clearCarriedSwitch = false
    private var clearCarriedMarker = false
    private var ratingFlag = false
    private var bannerFlag = false
    private var globalSwitch = false
    private var globalMarker = false
    private var roomSwitch = false
    // Survives resetState() until clearCarriedMarker is set
    private var carriedMarker = false
    private var roomMarker = false
    private var secondaryFlag = false
    private var globalHint = false
    /**
     * Zeroed by every resetState, unlike dialogCounter below, which only grows there.
     */
    private var dialogCount = 0
    private var dialogCounter = 0
    private var partyShowing = false
    private var globalOption = false
    private var webDialogReady = false

    /**
     * Only DIALOG_1 to DIALOG_4 take part in getDialogState's rotation; any other value,
     * DIALOG_NONE included, maps to DIALOG_NONE.
     */
    const val DIALOG_NONE = 0
    const val DIALOG_1 = 1
    const val DIALOG_2 = 2
    const val DIALOG_3 = 3
    const val DIALOG_4 = 4
    const val DIALOG_5 = 5
    const val DIALOG_6 = 6
    const val DIALOG_7 = 7
    const val DIALOG_8 = 8
    const val DIALOG_9 = 9
    const val DIALOG_10 = 10
    const val DIALOG_11 = 11
    const val DIALOG_12 = 12

    /**
     * Unlike the other three checks, a null user still counts as eligible here, so the pack bag
     * offer shows unless it was dismissed.
     */
    fun shouldShowPackBag(): Boolean {
        val ui = AppGlobals.userInfo
        return !packBagDismissed && (ui == null || ui.getIsPackBag() != 0)
    }

    /**
     * Needs a known user whose getIsCharge() is 0; a null user gives false.
     */
    fun shouldShowCharge(): Boolean {
        val ui = AppGlobals.userInfo
        return !chargeDismissed && ui != null && ui.getIsCharge() == 0
    }

    fun shouldShowBuyOneAr(): Boolean {
        val ui = AppGlobals.userInfo
        return !buyOneArDismissed && ui != null && ui.hasBuyOneAr == 0
    }

    /**
     * Needs a known user with isShowGashapon equal to 1 and the offer not dismissed.
     */
    fun shouldShowGashapon(): Boolean {
        val ui = AppGlobals.userInfo
        return !gashaponDismissed && ui != null && ui.isShowGashapon == 1
    }

    fun getNoneDialogState(): Int = DIALOG_NONE

    // Picks the dialog to show after currentDialog
    fun getDialogState(currentDialog: Int): Int {
        // The order is cyclic, 1→2→3→4→1, and each branch tests the other three dialogs in that
        // order, never the current one. Example: with currentDialog = DIALOG_2, buy-one AR
        // dismissed and isShowGashapon = 1, the result is DIALOG_4. With no user, 1, 2 and 3 move
        // to the next number, and 4 returns itself.
        val ui = AppGlobals.userInfo
        return when (currentDialog) {
            DIALOG_1 -> if (ui == null || shouldShowCharge()) DIALOG_2
                else if (shouldShowBuyOneAr()) DIALOG_3
                else if (shouldShowGashapon()) DIALOG_4 else DIALOG_NONE
            DIALOG_2 -> if (ui == null || shouldShowBuyOneAr()) DIALOG_3
                else if (shouldShowGashapon()) DIALOG_4
                else if (shouldShowPackBag()) DIALOG_1 else DIALOG_NONE
            DIALOG_3 -> if (ui == null || shouldShowGashapon()) DIALOG_4
                else if (shouldShowPackBag()) DIALOG_1
                else if (shouldShowCharge()) DIALOG_2 else DIALOG_NONE
            DIALOG_4 -> if (ui == null) DIALOG_4 else if (shouldShowPackBag()) DIALOG_1 else if (shouldShowCharge()) DIALOG_2 else if (shouldShowBuyOneAr()) DIALOG_3 else DIALOG_NONE
            else -> DIALOG_NONE
        }
    }

    /**
     * Incremented once per resetState, so two reads that differ show that a reset happened between
     * them.
     */
    fun getDialogCounter(): Int = dialogCounter
    fun isPartyShowing(): Boolean = partyShowing
    /**
     * partyShowing both holds back the party queue and counts toward isAnyDialogActive.
     */
    fun setPartyShowing(v: Boolean) { partyShowing = v }
    fun isBlockingFlag(): Boolean = blockingFlag
    /**
     * blockingFlag holds back the party queue but does not count toward isAnyDialogActive.
     */
    fun setBlockingFlag(v: Boolean) { blockingFlag = v }

    /**
     * Dismissal flags feed the shouldShow checks and isAnyDialogActive; resetState clears all
     * four.
     */
    fun setPackBagDismissed(v: Boolean) { packBagDismissed = v }
    fun setChargeDismissed(v: Boolean) { chargeDismissed = v }
    fun setBuyOneArDismissed(v: Boolean) { buyOneArDismissed = v }
    fun setGashaponDismissed(v: Boolean) { gashaponDismissed = v }

    fun isChargeDismissed(): Boolean = chargeDismissed
    fun isPackBagDismissed(): Boolean = packBagDismissed
    fun isBuyOneArDismissed(): Boolean = buyOneArDismissed
    fun isGashaponDismissed(): Boolean = gashaponDismissed

    fun setGlobalMarker(v: Boolean) { globalMarker = v }
    fun isGlobalMarker(): Boolean = globalMarker
    fun setRoomMarker(v: Boolean) { roomMarker = v }
    fun isRoomMarker(): Boolean = roomMarker
    fun setRoomOption(v: Boolean) { roomOption = v }
    fun isRoomOption(): Boolean = roomOption
    fun setCarriedSwitch(v: Boolean) { carriedSwitch = v }
    fun isCarriedSwitch(): Boolean = carriedSwitch
    fun setRoomHint(v: Boolean) { roomHint = v }
    fun isRoomHint(): Boolean = roomHint

    fun setGlobalSwitch(v: Boolean) { globalSwitch = v }
    fun isGlobalSwitch(): Boolean = globalSwitch
    fun setRoomSwitch(v: Boolean) { roomSwitch = v }
    fun isRoomSwitch(): Boolean = roomSwitch
    fun setCarriedMarker(v: Boolean) { carriedMarker = v }
    fun isCarriedMarker(): Boolean = carriedMarker
    fun setOtherDialogShown(v: Boolean) { otherDialogShown = v }
    fun isOtherDialogShown(): Boolean = otherDialogShown
    fun setGlobalHint(v: Boolean) { globalHint = v }
    fun isGlobalHint(): Boolean = globalHint
    fun setGlobalOption(v: Boolean) { globalOption = v }
    fun isGlobalOption(): Boolean = globalOption

    fun isGuideShown(): Boolean = guideShown
    fun setGuideShown(v: Boolean) { guideShown = v }
    fun isLockFlag(): Boolean = lockFlag
    fun setLockFlag(v: Boolean) { lockFlag = v }
    fun isExtraFlag(): Boolean = extraFlag
    fun setExtraFlag(v: Boolean) { extraFlag = v }
    fun isSecondaryFlag(): Boolean = secondaryFlag
    fun setSecondaryFlag(v: Boolean) { secondaryFlag = v }
    fun isReadyFlag(): Boolean = readyFlag
    fun setReadyFlag(v: Boolean) { readyFlag = v }
    fun isNewUserPending(): Boolean = newUserPending
    fun setNewUserPending(v: Boolean) { newUserPending = v }
    fun isClearCarriedSwitch(): Boolean = clearCarriedSwitch
    fun setClearCarriedSwitch(v: Boolean) { clearCarriedSwitch = v }
    fun isClearCarriedMarker(): Boolean = clearCarriedMarker
    fun setClearCarriedMarker(v: Boolean) { clearCarriedMarker = v }
    fun isBannerFlag(): Boolean = bannerFlag
    fun setBannerFlag(v: Boolean) { bannerFlag = v }
    fun isRatingFlag(): Boolean = ratingFlag
    fun setRatingFlag(v: Boolean) { ratingFlag = v }
    fun getDialogCount(): Int = dialogCount
    fun setDialogCount(v: Int) { dialogCount = v }
    fun getStage(): Int = stage
    fun setStage(v: Int) { stage = v }
    fun isEnabled(): Boolean = enabled
    fun setEnabled(v: Boolean) { enabled = v }
    fun getPartyClickList(): ArrayDeque<() -> Unit>? = partyClickList
    fun setPartyClickList(v: ArrayDeque<() -> Unit>?) { partyClickList = v }
    fun setDialogCounter(v: Int) { dialogCounter = v }
    /**
     * Nothing in the party queue runs until this is true, and resetState sets it back to false for
     * each room.
     */
    fun setWebDialogReady(v: Boolean) { webDialogReady = v }
    fun isWebDialogReady(): Boolean = webDialogReady

    fun showWebDialogNext() {
        LogUtil2.errorWithTag("CelebrationParty", "showWebDialogNext")

        // Runs at most one callback per call. pollFirst removes the callback before it is invoked,
        // so a throwing callback is lost rather than retried. Later entries run only on later
        // calls.
        if ((partyClickList?.size ?: 0) > 0 && webDialogReady && !partyShowing && !blockingFlag) {
            LogUtil2.errorWithTag("CelebrationParty", "invoke")
            partyClickList?.pollFirst()?.invoke()
        }
    }

    fun addPartyClickCallback(callback: () -> Unit) {
        // The deque is created lazily; callbacks keep insertion order and duplicates are kept.
        if (partyClickList == null) partyClickList = ArrayDeque()
        LogUtil2.errorWithTag("CelebrationParty", "addPartyClickList")
        partyClickList?.addLast(callback)
    }

    /**
     * newUserPending overrides stage. Example: stage 2 gives 20; stage 5 falls through to 60, and
     * the same stage with newUserPending set gives 10.
     */
    fun getShowDelaySeconds(): Int = when {
        newUserPending -> 10
        else -> when (stage) {
            0 -> 60
            1 -> 10
            2 -> 20
            else -> 60
        }
    }

    /**
     * Shorter table than getShowDelaySeconds: stage 0 gives 5, stage 1 gives 15, any other stage
     * 30, and a pending new user 10.
     */
    fun getShowDelaySecondsAlt(): Int = if (newUserPending) 10 else when (stage) {
        0 -> 5
        1 -> 15
        else -> 30
    }

    // Reports the gift pack event matching the current user's pack type
    fun reportPackBagStat(id: Int) {
        // id is the pay funnel step 0..4. An id outside that range, a null user or an unmatched
        // packBagType logs nothing. pack_1_rechage is tracked only at steps 1 and 3, and only
        // through ThinkingTracker.
        when (id) {
            0 -> {
                val ui = AppGlobals.userInfo
                when (ui?.packBagType) {
                    "pack_6_rechage" -> StatisticsUtil.onEventLogged("999281")
                    "pack_30_rechage" -> StatisticsUtil.onEventLogged("999286")
                    "pack_100_rechage" -> StatisticsUtil.onEventLogged("999291")
                }
            }
            1 -> {
                val ui = AppGlobals.userInfo
                when (ui?.packBagType) {
                    "pack_1_rechage" -> ThinkingTracker.instance.trackLiveRoom("live_gift_bag1")
                    "pack_6_rechage" -> { StatisticsUtil.onEventLogged("999282"); ThinkingTracker.instance.trackLiveRoom("live_gift_bag6") }
                    "pack_30_rechage" -> { StatisticsUtil.onEventLogged("999287"); ThinkingTracker.instance.trackLiveRoom("live_gift_bag30") }
                    "pack_100_rechage" -> { StatisticsUtil.onEventLogged("999292"); ThinkingTracker.instance.trackLiveRoom("live_gift_bag100") }
                }
            }
            2 -> {
                val ui = AppGlobals.userInfo
                when (ui?.packBagType) {
                    "pack_6_rechage" -> StatisticsUtil.onEventLogged("999283")
                    "pack_30_rechage" -> StatisticsUtil.onEventLogged("999288")
                    "pack_100_rechage" -> StatisticsUtil.onEventLogged("999293")
                }
            }
            3 -> {
                val ui = AppGlobals.userInfo
                when (ui?.packBagType) {
                    "pack_1_rechage" -> ThinkingTracker.instance.trackLiveRoom("live_gift_bag1_pay")
                    "pack_6_rechage" -> { ThinkingTracker.instance.trackLiveRoom("live_gift_bag6_pay"); StatisticsUtil.onEventLogged("999284") }
                    "pack_30_rechage" -> { ThinkingTracker.instance.trackLiveRoom("live_gift_bag30_pay"); StatisticsUtil.onEventLogged("999289") }
                    "pack_100_rechage" -> { ThinkingTracker.instance.trackLiveRoom("live_gift_bag100_pay"); StatisticsUtil.onEventLogged("999294") }
                }
            }
            4 -> {
                val ui = AppGlobals.userInfo
                when (ui?.packBagType) {
                    "pack_6_rechage" -> StatisticsUtil.onEventLogged("999285")
                    "pack_30_rechage" -> StatisticsUtil.onEventLogged("999290")
                    "pack_100_rechage" -> StatisticsUtil.onEventLogged("999295")
                }
            }
        }
    }

    /**
     * Android Q is API level 29.
     */
    fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Nine flags count, including the four dismissal flags, so a dismissed promotion keeps this
     * true until resetState. blockingFlag is not among them.
     */
    val isAnyDialogActive: Boolean get() = packBagDismissed || chargeDismissed || buyOneArDismissed || gashaponDismissed || extraFlag || guideShown || otherDialogShown || lockFlag || partyShowing

    /**
     * Only broadcasts the request with the type under "goDialogType"; whichever receiver handles
     * "action_open_live_dialog" decides what opens.
     */
    fun openLiveDialog(dialogType: Int) {
        val bundle = Bundle().apply { putInt("goDialogType", dialogType) }
        BroadcastCenter.getInstance().sendBroadcast("action_open_live_dialog", bundle)
    }

    /**
     * Leaves stage, enabled, bannerFlag, secondaryFlag, the global flags, the party queue and the
     * fields declared after this method untouched.
     */
    fun resetState() {
        dialogCounter++
        roomSwitch = false
        roomMarker = false
        roomOption = false
        packBagDismissed = false
        chargeDismissed = false
        buyOneArDismissed = false
        gashaponDismissed = false
        guideShown = false
        otherDialogShown = false
        ratingFlag = false
        lockFlag = false
        extraFlag = false
        roomHint = false
        dialogCount = 0
        blockingFlag = false
        readyFlag = false
        // The carried flags are cleared only when the matching clear request is set, and each
        // request is used up here.
        if (clearCarriedSwitch) { carriedSwitch = false; clearCarriedSwitch = false }
        if (clearCarriedMarker) { carriedMarker = false; clearCarriedMarker = false }
        partyShowing = false
        webDialogReady = false
        // True only for a new-user flag of true plus either a sent gift pop or a chat task
        // explicitly unfinished. Null userInfo or null fields give false, because both comparisons
        // are false against null. Example: new_user_flag true, hasSendGiftPop null, finishChatTask
        // false gives true.
        newUserPending = AppGlobals.userInfo?.regNewUserInfo?.new_user_flag == true &&
            (AppGlobals.userInfo?.regNewUserInfo?.hasSendGiftPop == true || AppGlobals.userInfo?.regNewUserInfo?.finishChatTask == false)
    }

    // ---------------------------------------------------------------- names callers use

    /** The object itself (Kotlin callers write PartyDialogManager.instance; Java: static field). */
    @JvmField
    val instance: PartyDialogManager = this

    /**
     * These five fields are outside resetState and keep their values from room to room.
     */
    private var rechargeSource = 0
    private var rechargeFlag = false
    private var partyActive = false
    private var showStartAnim = false
    private var entryType = 0

    /** The room's dialog stage (0 none yet, 1 first, 2 second …); picks the show delays. */
    fun setMode(mode: Int) = setStage(mode)

    /** While the AR advert plays, queued party dialogs wait. */
    fun setArAdPlaying(playing: Boolean) = setBlockingFlag(playing)

    /** Seconds before the AR advert may show (short table). */
    fun getArAdDelay(): Int = getShowDelaySecondsAlt()

    /** Seconds between AR adverts (long table). */
    fun getArAdInterval(): Int = getShowDelaySeconds()

    /**
     * Writes partyShowing, so while true the party queue waits.
     */
    fun setDialogShowing(showing: Boolean) = setPartyShowing(showing)

    /**
     * Also true after any promotion dismissal in this room, not only while a dialog is on screen.
     */
    fun isShowingDialog(): Boolean = isAnyDialogActive

    fun setCustomDialogShowing(showing: Boolean) = setOtherDialogShown(showing)

    /**
     * Writes lockFlag, which only affects isAnyDialogActive and does not gate the party queue.
     */
    fun setWebDialogShowing(showing: Boolean) = setLockFlag(showing)

    /** The activity web dialog opened: queued party callbacks may now run (see show()). */
    fun setWebActivityDialogShown(shown: Boolean) = setWebDialogReady(shown)

    /**
     * Writes extraFlag, which counts toward isAnyDialogActive only.
     */
    fun setSevenDayWatchShowing(showing: Boolean) = setExtraFlag(showing)

    /**
     * Marks the charge offer dismissed, so shouldShowCharge turns false and getDialogState skips
     * DIALOG_2 until the next reset, unless the user is null.
     */
    fun setFirstRechargeDialogShown(shown: Boolean) = setChargeDismissed(shown)

    /**
     * Stored in readyFlag, which resetState clears.
     */
    fun setResumed(resumed: Boolean) = setReadyFlag(resumed)

    fun setRechargeFlag(flag: Boolean) { rechargeFlag = flag }
    fun isRechargeFlag(): Boolean = rechargeFlag

    fun setRechargeSource(source: Int) { rechargeSource = source }
    fun getRechargeSource(): Int = rechargeSource

    /** A party (celebration) game page is open. */
    fun setPartyActive(active: Boolean) { partyActive = active }
    fun isPartyActive(): Boolean = partyActive

    /** Whether the first-recharge dialog plays its intro animation before showing its body. */
    fun isShowStartAnim(): Boolean = showStartAnim
    fun setShowStartAnim(show: Boolean) { showStartAnim = show }

    /** Queues a party dialog; it runs when show() finds nothing else showing. */
    fun enqueue(callback: () -> Unit) = addPartyClickCallback(callback)

    /** Runs the next queued party dialog if the room allows it now. */
    fun show() = showWebDialogNext()

    /**
     * Same call as show().
     */
    fun showNextDialog() = showWebDialogNext()

    /** Asks the live room to open dialog [dialogType] (see openLiveDialog). */
    fun showDialog(dialogType: Int) = openLiveDialog(dialogType)

    /** Shown-dialog count of the session (LoginManager2 zeroes it for a new login). */
    fun setAudioCount(count: Int) = setDialogCount(count)

    /** The party quiz game page is open (see setPartyActive). */
    fun setQuizOpen(open: Boolean) = setPartyActive(open)

    /** Pay funnel step 0..4 for the user's gift pack (see reportPackBagStat). */
    fun onPayResult(step: Int) = reportPackBagStat(step)

    /** Same object as instance (another spelling). */
    @JvmField
    val shared: PartyDialogManager = this

    /** Set while the NiuEgg live-remind dialog is up; cleared when it closes. */
    @JvmStatic
    var isMuted2: Boolean = false

    /** A party entry was tapped (1 = room banner): records the entry type. */
    fun handleAction(type: Int) = Companion.setEntryType(type)

    /** Static spellings for Java callers that write PartyDialogManager.Companion.x(). */
    object Companion {
        /** How the user entered the party: 1 = from the room banner. */
        @JvmStatic
        fun setEntryType(type: Int) { entryType = type }

        // Reads the outer object's entryType, which starts at 0 and which resetState never clears.
        @JvmStatic
        fun getEntryType(): Int = entryType

        // Uses the long table, the same value as getArAdInterval.
        @JvmStatic
        fun getDialogShowSeconds(): Int = getShowDelaySeconds()
    }
}
