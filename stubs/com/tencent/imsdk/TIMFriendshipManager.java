package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * Stand-in for the legacy Tencent IM friendship manager: queryUserProfile answers from the profiles
 * cached in the stand-in IM store (ones set through setSelfInfo), null for a user it knows nothing of.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        V2TIMUserFullInfo info = identifier == null ? null : V2TIMManager.getInstance().knownProfile(identifier);
        return info == null ? null : new TIMUserProfile(identifier, info.getNickName(), info.getFaceUrl());
    }
}
