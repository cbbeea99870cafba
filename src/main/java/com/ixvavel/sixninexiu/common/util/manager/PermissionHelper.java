/*
 * Asks the user for Android runtime permissions through the PermissionX library and reports each
 * outcome to statistics and to caller callbacks. Each request method first checks whether its
 * permissions are already held and, if so, calls the listener at once with no dialog. Otherwise it
 * shows a usage tip dialog, starts the PermissionX request, and dismisses that tip when
 * PermissionX forwards to settings or returns a result. Permanently denied permissions lead to a
 * settings dialog that can send the user to the app's system settings page. Callers reach
 * everything through the one instance from getInstance, which has no instance fields and so
 * carries nothing between requests.
 */
package com.ixvavel.sixninexiu.common.util.manager;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.view.CommonPermissionTipDialog;
import com.ixvavel.sixninexiu.view.dialog.PermissionRemindDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionHelper {
    /**
     * Created lazily by getInstance; since the class has no instance fields, every caller shares
     * an object with nothing to reset between requests.
     */
    private static PermissionHelper instance;
    /**
     * Request code passed to startActivityForResult when the settings page opens, so the calling
     * activity can recognise the return from settings in onActivityResult by this value.
     */
    public static int requestCode = 1102;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a URI of the form package:<this app's package name> and opens the system details page
     * for it, started for result under requestCode so the activity is told when the user comes
     * back.
     */
    private void openAppSettings(Activity fragmentActivity) {
        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", fragmentActivity.getPackageName(), null);
        intent.setData(uri);
        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    /** Opens the app's page in system settings, where the user turns a permission on or off. */
    public void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }

    /** The permissions the privacy pages list, each with what it is used for. */
    public List<PermissionInfo> getPermissionList() {
        // Builds a new list on each call in a fixed order: camera, microphone, storage, calendar,
        // phone state. Storage is represented only by WRITE_EXTERNAL_STORAGE and calendar only by
        // WRITE_CALENDAR, although the request methods also ask for the READ counterparts.
        List<PermissionInfo> list = new ArrayList<>();
        list.add(permissionInfo("相机权限", "用于开播、拍摄照片和视频", CAMERA));
        list.add(permissionInfo("麦克风权限", "用于开播、连麦和发送语音", RECORD_AUDIO));
        list.add(permissionInfo("存储权限", "用于保存和上传图片、视频", WRITE_EXTERNAL_STORAGE));
        list.add(permissionInfo("日历权限", "用于添加开播提醒", WRITE_CALENDAR));
        list.add(permissionInfo("电话权限", "用于识别设备，保障账号安全", Manifest.permission.READ_PHONE_STATE));
        return list;
    }

    /**
     * Fills a PermissionInfo bean; name and desc are display texts, and permission is the Manifest
     * constant that hasPermission can later check.
     */
    private static PermissionInfo permissionInfo(String name, String desc, String permission) {
        PermissionInfo info = new PermissionInfo();
        info.setName(name);
        info.setDesc(desc);
        info.setPermission(permission);
        return info;
    }

    /**
     * Logs one statistics event per entry: camera, microphone, phone state and write-storage each
     * have one code for granted and another for denied, chosen by isGranted. Any other permission,
     * such as READ_EXTERNAL_STORAGE or the calendar ones, logs nothing, and a permission listed
     * twice logs twice. The list must not be null, since the loop reads it directly. For example,
     * granted [CAMERA, READ_EXTERNAL_STORAGE] logs only 999121.
     */
    private void reportPermissionEvents(List<String> permissions, boolean isGranted) {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                if (isGranted) {
                    StatisticsUtil.onEventLogged("999121");
                } else {
                    StatisticsUtil.onEventLogged("999127");
                }
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (isGranted) {
                    StatisticsUtil.onEventLogged("999122");
                } else {
                    StatisticsUtil.onEventLogged("999128");
                }
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (isGranted) {
                    StatisticsUtil.onEventLogged("999124");
                } else {
                    StatisticsUtil.onEventLogged("999130");
                }
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (isGranted) {
                    StatisticsUtil.onEventLogged("999125");
                } else {
                    StatisticsUtil.onEventLogged("999131");
                }
            }
        }
    }

    /** Whether the given permission (a Manifest.permission name) is granted; false for null input. */
    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) return false;
        // PermissionX.isGranted only checks the current grant state; it never shows a prompt.
        return PermissionX.isGranted(context, permission);
    }

    /** Runs the action once storage permission is granted (asks for it first if needed). */
    public void runWithStoragePermission(FragmentActivity activity, AllGrantedListener action) {
        // The action runs synchronously when both storage permissions are already held, otherwise
        // later from the PermissionX result, and not at all if the user denies.
        requestStoragePermissions(activity, action);
    }

    /**
     * Each of these checks returns false for a null context instead of throwing, and otherwise
     * asks PermissionX about one permission without prompting.
     */
    public boolean hasCameraPermission(Context context) {
        if (context == null) return false;
        return PermissionX.isGranted(context, Manifest.permission.CAMERA);
    }

    public boolean hasRecordAudioPermission(Context context) {
        if (context == null) return false;
        return PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasWriteStoragePermission(Context context) {
        if (context == null) return false;
        return PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasReadPhoneStatePermission(Context context) {
        if (context == null) return false;
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Performs the same READ_PHONE_STATE check as hasReadPhoneStatePermission.
     */
    public boolean hasPhoneStatePermission(Context context) {
        if (context == null) return false;
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A null activity makes the call do nothing, and the listener never fires. When RECORD_AUDIO
     * is already held, the listener runs synchronously on the caller's thread with no dialog and
     * no statistics event.
     */
    public void requestMicrophonePermission(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, RECORD_AUDIO)) {
            if (listener != null) listener.allGranted();
            return;
        }
        // The tip dialog is shown before the request starts, so its usage text accompanies the
        // system prompt; both the settings path and the result path dismiss it.
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "麦克风权限使用说明", "开播上麦时，录制视频或音频使用");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    // PermissionX calls this when the permission has been permanently denied; the
                    // tip is dismissed first so it does not stay under the settings dialog, and
                    // any exception thrown here is caught and ignored.
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            CommonPermissionTipDialog tipDialog2 = tipDialog;
                            if (null != tipDialog2) {
                                tipDialog2.dismiss();
                            }
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_guid_mic_permisson), "设置", "取消");
                        } catch (Exception e) {
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Dismissed here as well, since this path is reached whether or not the
                        // settings callback ran.
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        // Logs the same microphone granted or denied code that
                        // reportPermissionEvents uses for RECORD_AUDIO, and calls the listener
                        // only on a full grant.
                        if (allGranted) {
                            StatisticsUtil.onEventLogged("999122");
                            if (null != listener) listener.allGranted();
                        } else {
                            StatisticsUtil.onEventLogged("999128");
                        }
                    }
                });
    }

    /**
     * Needs both WRITE_CALENDAR and READ_CALENDAR; if either is missing, both are requested. No
     * statistics are logged for calendar, in line with reportPermissionEvents, which has no
     * calendar codes.
     */
    public void requestCalendarPermission(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, WRITE_CALENDAR) && PermissionX.isGranted(activity, READ_CALENDAR)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "日历权限使用说明", "用于添加任务时，通过声音、图标进行提醒");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(WRITE_CALENDAR, READ_CALENDAR)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            // Unlike the other request methods, the settings dialog is shown
                            // before the tip is dismissed.
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_miss_permisson_calendar), "设置", "取消");
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (null != tipDialog) {
                        tipDialog.dismiss();
                    }

                    // On denial the method only dismisses the tip; the listener is not told.
                    if (allGranted && listener != null) listener.allGranted();
                });
    }

    /**
     * Same flow as requestMicrophonePermission, for CAMERA and with the camera event codes.
     */
    public void requestCameraPermission(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, CAMERA)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "相机权限使用说明", "用于录制视频或音频、发布视频动态、发送图片会话消息");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(CAMERA)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_miss_permisson_camera), "设置", "取消");
                        } catch (Exception e) {

                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        if (allGranted) {
                            StatisticsUtil.onEventLogged("999121");
                            if (null != listener) listener.allGranted();
                        } else {
                            StatisticsUtil.onEventLogged("999127");
                        }
                    }
                });
    }

    /**
     * Skips the prompt only when camera, microphone, read storage and write storage are all held;
     * a single missing one starts a request for the whole set of four.
     */
    public void requestCameraMicStoragePermissions(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, CAMERA) && PermissionX.isGranted(activity, RECORD_AUDIO)
                && PermissionX.isGranted(activity, READ_EXTERNAL_STORAGE)
                && PermissionX.isGranted(activity, WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "相册权限、麦克风权限及文件权限使用说明", "用于录制视频或音频、发布图片动态、发布短视频");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_guid_camera_mic_permisson), "设置", "取消");
                        } catch (Exception e) {

                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Here the listener runs before the tip is dismissed, the reverse of the
                        // single-permission methods.
                        if (allGranted) {
                            if (null != listener) listener.allGranted();
                        }

                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        // Logs camera and microphone separately from grantedList, so a partial
                        // grant still gives one event for each; for example granted [CAMERA] logs
                        // the camera-granted and microphone-denied codes. Storage outcomes are not
                        // logged here, and a null grantedList skips logging entirely.
                        if (null != grantedList) {
                            if (grantedList.contains(Manifest.permission.CAMERA)) {
                                StatisticsUtil.onEventLogged("999121");
                            } else {
                                StatisticsUtil.onEventLogged("999127");
                            }

                            if (grantedList.contains(Manifest.permission.RECORD_AUDIO)) {
                                StatisticsUtil.onEventLogged("999122");
                            } else {
                                StatisticsUtil.onEventLogged("999128");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as requestCameraMicStoragePermissions without the microphone: camera plus read and
     * write storage must all be held to skip the prompt.
     */
    public void requestCameraStoragePermissions(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, CAMERA) && PermissionX.isGranted(activity, READ_EXTERNAL_STORAGE) && PermissionX.isGranted(activity, WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "相机权限及文件权限使用说明", "用于更换头像、更换直播封面、发布图片动态");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_guid_camera_sd_permisson), "设置", "取消");
                        } catch (Exception e) {

                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            if (null != listener) listener.allGranted();
                        }

                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        // Logs camera and write-storage outcomes from grantedList;
                        // READ_EXTERNAL_STORAGE has no event of its own.
                        if (null != grantedList) {
                            if (grantedList.contains(Manifest.permission.CAMERA)) {
                                StatisticsUtil.onEventLogged("999121");
                            } else {
                                StatisticsUtil.onEventLogged("999127");
                            }

                            if (grantedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                StatisticsUtil.onEventLogged("999125");
                            } else {
                                StatisticsUtil.onEventLogged("999131");
                            }
                        }
                    }
                });
    }

    /**
     * General request for any permission array, with no tip dialog and no early already-granted
     * check before PermissionX. The callback receives every outcome, granted or not, and must be
     * non-null because it is called unconditionally.
     */
    public void requestPermissions(FragmentActivity activity, String[] permissions, String permissionTip, PermissionHelper.PermissionResultCallback callback) {
        if (activity == null) return;
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            // Builds the settings dialog title from the denied list: for example
                            // denied [CAMERA, WRITE_EXTERNAL_STORAGE] gives 需要提供相机 存储
                            // 权限，才能继续，是否跳转设置打开？. A permission outside the four named ones adds no
                            // word, so the title can end up naming no permission at all.
                            StringBuilder builder = new StringBuilder("需要提供");
                            for (String item : deniedList) {
                                if (item.equals(Manifest.permission.CAMERA)) {
                                    builder.append("相机 ");
                                } else if (item.equals(Manifest.permission.RECORD_AUDIO)) {
                                    builder.append("录音 ");
                                } else if (item.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    builder.append("电话 ");
                                } else if (item.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    builder.append("存储 ");
                                }
                            }
                            builder.append("权限，才能继续，是否跳转设置打开？");
                            String title = builder.toString();
                            // Uses a custom PermissionRemindDialog instead of the plain message
                            // dialog, with the cancel and settings button texts set explicitly.
                            scope.showForwardToSettingsDialog(PermissionRemindDialog.create(activity, deniedList).setText("取消", "设置").setTitleText(title));
                        } catch (Exception e) {

                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Statistics are logged before the callback runs, granted entries first,
                        // so they are recorded even if the callback throws.
                        reportPermissionEvents(grantedList, true);
                        reportPermissionEvents(deniedList, false);
                        callback.onPermissionResult(allGranted, grantedList, deniedList);
                    }
                });
    }


    /**
     * Fragment variant of requestStoragePermissions: the grant check and the tip dialog use the
     * fragment's host activity, while PermissionX.init(fragment) ties the request to the fragment
     * itself. A fragment with no activity makes the call do nothing.
     */
    public void requestStoragePermissionsForFragment(Fragment fragment, PermissionHelper.AllGrantedListener listener) {
        if (fragment == null || fragment.getActivity() == null) return;
        if (null != fragment && fragment.getActivity() != null && PermissionX.isGranted(fragment.getActivity(), READ_EXTERNAL_STORAGE) && PermissionX.isGranted(fragment.getActivity(), WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(fragment.getActivity(), "文件权限使用说明", "用于更换头像、更换直播封面、发布图片动态、发送图片会话消息");
        tipDialog.show();

        PermissionX.init(fragment)
                .permissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                            // fragment.getString needs the fragment attached to a context; any
                            // exception here is caught and ignored.
                            scope.showForwardToSettingsDialog(deniedList, fragment.getString(R.string.tips_guid_sd_permisson), "设置", "取消");
                        } catch (Exception e) {
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        if (allGranted) {
                            // Storage outcome is logged with the write-storage codes only,
                            // although read storage is requested too.
                            StatisticsUtil.onEventLogged("999125");
                            if (null != listener) listener.allGranted();
                        } else {
                            StatisticsUtil.onEventLogged("999131");
                        }
                    }
                });
    }

    /**
     * Needs both READ and WRITE external storage; tip text, settings message and event codes match
     * the fragment variant.
     */
    public void requestStoragePermissions(FragmentActivity activity, PermissionHelper.AllGrantedListener listener) {
        if (activity == null) return;
        if (PermissionX.isGranted(activity, READ_EXTERNAL_STORAGE) && PermissionX.isGranted(activity, WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) listener.allGranted();
            return;
        }
        final CommonPermissionTipDialog tipDialog = new CommonPermissionTipDialog(activity, "文件权限使用说明", "用于更换头像、更换直播封面、发布图片动态、发送图片会话消息");
        tipDialog.show();

        PermissionX.init(activity)
                .permissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        try {
                            if (null != tipDialog) {
                                tipDialog.dismiss();
                            }
                            scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_guid_sd_permisson), "设置", "取消");
                        } catch (Exception e) {

                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (null != tipDialog) {
                            tipDialog.dismiss();
                        }

                        if (allGranted) {
                            StatisticsUtil.onEventLogged("999125");
                            if (null != listener) listener.allGranted();
                        } else {
                            StatisticsUtil.onEventLogged("999131");
                        }
                    }
                });
    }

    /**
     * Called only when every requested permission is granted, either at once when already held or
     * from the PermissionX result; it is never called on denial.
     */
    public interface AllGrantedListener {
        void allGranted();
    }

    /**
     * Receives the full outcome of requestPermissions, including partial grants, with the granted
     * and denied lists as PermissionX passes them.
     */
    public interface PermissionResultCallback {
        void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }
}
