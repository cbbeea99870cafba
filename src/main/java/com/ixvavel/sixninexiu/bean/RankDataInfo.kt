package com.ixvavel.sixninexiu.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this class also needs every element in teamList to be serializable, or
 * writing it throws NotSerializableException. pkType, pkid and teamList are the only nullable
 * fields. Every other field is a non-null Int.
 */
data class RankDataInfo(
        // PkType
        val pkType : String ?,
        // 房间状态
        val status : Int ,
        // PKid
        val pkid : String ?,
        // 当前PK阶段
        val pkstage : Int,
        //是否PK
        val is_pk : Int,
        val isMic : Int ,
        val remaintTime : Int,
        // 奖励卡刷新时间
        val cardtime : Int,
        val myStage : Int,
        // 0 pk未结束 1 pk阶段结束 2 pk最后结果 返回null
        val theEnd : Int,
        // pk结束时间
        val endTime : Int,
        // 可以获取卡片
        val canGetCard : Int,
        // 刷新时间
        val boxTm : Int,
        // 1 男团 2女团 3合体
        val guard : Int,
        // 0 未合体 1合体
        val unite_status : Int,
        // 第一滴血离结束的秒数
        val firstKillDiffTime : Int,
        // 是否已有人拿了第一滴血 0 无 1 有
        val firstKillStatus : Int,
        // 当前连胜次数
        val nowWinCount : Int,
        // 虚弱状态 0 正常 1 虚弱中
        val weakStatus : Int,
        // 是否队长 0 空 1 队员 2 队长
        val isHead : Int,
        // 是否被屠空 0 否 1 是
        val slayStatus : Int,
        // 被屠空赠送神之眷顾
        val killedSendCost : Int,
        // 距离被屠空还剩多少时间 单位 秒
        val slayKillDiffTime : Int,
        // 未达到4杀时需要付出的花粉数
        val needPrice : Int,
        // 活动对战排行总榜
        val teamList : ArrayList<TeamListBean> ?
) : Serializable
