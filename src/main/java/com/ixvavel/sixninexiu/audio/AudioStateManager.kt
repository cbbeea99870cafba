/*
 * Holds process-wide audio context. It keeps the last room id and the last dynamic id, with a
 * state code for whichever was set most recently, and a per-uid timestamp map that limits each uid
 * to once a minute. Setting one id leaves the other in place, and reset clears only the state
 * code.
 */
package com.ixvavel.sixninexiu.audio

object AudioStateManager {

    const val STATE_RID = 1
    const val STATE_CODE_2 = 2
    const val STATE_DYNAMIC = 3
    const val STATE_CODE_4 = 4

    private var rid: String? = null
    private var dynamicId: String? = null

    private var state = 0
    private val uidLastTime: MutableMap<Long, Long> = LinkedHashMap()

    fun reset() {
        state = 0
    }

    fun getDynamicId(): String? {
        return dynamicId
    }


    fun getState(): Int {
        return state
    }

    fun getUidLastTime(): Map<Long, Long> {
        return uidLastTime
    }


    fun getRid(): String? {
        return rid
    }

    fun setDynamicId(dynamicId: String) {
        state = STATE_DYNAMIC
        this.dynamicId = dynamicId
    }

    fun setRid(rid: String) {
        state = STATE_RID
        this.rid = rid
    }

    /**
     * Returns true and stamps the time when the uid is new or more than 60000 ms have passed since
     * its last accepted call. A null uid, or a call inside the window, returns false without
     * touching the stamp. For example, calls at 0 s, 30 s and 61 s give true, false, true.
     */
    fun checkUidCooldown(uid: Long?): Boolean {
        if (uid == null) {
            return false
        }
        val curTime = System.currentTimeMillis()
        if (uidLastTime.containsKey(uid)) {
            val preTime = uidLastTime[uid] ?: run {
                uidLastTime[uid] = curTime
                return true
            }
            if (curTime - preTime > 60000) {
                uidLastTime[uid] = curTime
                return true
            }
            return false
        } else {
            uidLastTime[uid] = curTime
            return true
        }
    }


}
