/*
 * Holds the current UserBase and a list of change listeners kept through soft references, so
 * registering a listener does not by itself keep it alive. notifyListeners calls onUserChanged on
 * each listener still reachable. setUser does not notify, so callers pair it with notifyListeners.
 */
package com.ixvavel.sixninexiu.login;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LoginStateHolder {
    private List<SoftReference<LoginStateListener>> listeners = new ArrayList<>();
    private UserBase user;

    /**
     * Matches by equals on the referent, skips cleared references and returns the first match.
     */
    private SoftReference<LoginStateListener> findListenerReference(LoginStateListener listener) {
        for (SoftReference<LoginStateListener> item : listeners) {
            if (item != null && item.get() != null && item.get().equals(listener)) {
                return item;
            }
        }
        return null;
    }

    /**
     * There is no duplicate check. Adding the same listener twice means it is called twice per
     * notify, and removeListener drops only one entry.
     */
    public void addListener(LoginStateListener listener) {
        listeners.add(new SoftReference<>(listener));
    }

    public UserBase getUser() {
        return user;
    }

    public boolean hasListener(LoginStateListener listener) {
        return findListenerReference(listener) != null;
    }

    public void notifyListeners() {
        // Iterates over a copy so that a listener adding or removing listeners inside
        // onUserChanged does not alter the list being walked.
        List<SoftReference<LoginStateListener>> snapshot = new ArrayList<>(listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            SoftReference<LoginStateListener> item = snapshot.get(i);
            if (item != null && item.get() != null) {
                item.get().onUserChanged();
            }
        }
    }

    public void removeListener(LoginStateListener listener) {
        SoftReference<LoginStateListener> target = findListenerReference(listener);
        if (target != null) {
            listeners.remove(target);
        }
    }

    public void setUser(UserBase user) {
        this.user = user;
    }
}
