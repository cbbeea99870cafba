/*
 * Shows an exit confirmation dialog that also recommends up to four other games fetched from the
 * network. newInstance packs the screen type and game id into the arguments, and onCreateView
 * reads them back, binds views by resource name, hides all four recommendation slots and starts
 * the request. On success the parsed list is stored in exitGameInfo, and refershView fills and
 * reveals the slots on the UI thread. onClick reads the same list to launch the chosen game, and
 * hands cancel and confirm to the host NJH5GameActivity.
 */
package com.aldano.h5sdk.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.aldano.h5sdk.http.NJNetCallBackToUI;
import com.aldano.h5sdk.http.NJNetUtils;
import com.aldano.h5sdk.model.NJGameInfo;
import com.aldano.h5sdk.utils.NJH5ResourceUtil;
import com.aldano.h5sdk.view.UrlImageView;
import com.aldano.h5sdk.view.activity.NJH5GameActivity;

import java.util.List;

public class NJH5ExitGameDialogFragment extends NJBaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreateView; a host of any other activity type fails there with a
     * ClassCastException.
     */
    NJH5GameActivity context;

    /**
     * Four recommendation slots, each a clickable container with an icon and a name; slot n shows
     * list entry n-1.
     */
    private View game_01,game_02,game_03,game_04;
    private UrlImageView gameicon_01,gameicon_02,gameicon_03,gameicon_04;
    private TextView gamename_01,gamename_02,gamename_03,gamename_04;
    private TextView tv_title,dialog_cancle,dialog_ensure;

    /**
     * Stays null until the recommendation request succeeds; refershView and onClick both guard on
     * it and on its size.
     */
    private List<NJGameInfo> exitGameInfo;

    /**
     * Stores the screen type and game id as arguments, so the values come back when the system
     * re-creates the fragment.
     */
    public static NJH5ExitGameDialogFragment newInstance(String screenType,String gid) {
        NJH5ExitGameDialogFragment fragment = new NJH5ExitGameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("screenType",screenType);
        bundle.putString("gid",gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        String type = getArguments().getString("screenType");
        String gid = getArguments().getString("gid");
        this.screenType = type;
        context = (NJH5GameActivity) getActivity();

        View view = inflater.inflate(NJH5ResourceUtil.getLayout(context, "nj_fragment_exit_game_dialog"), container, false);
        dialog_cancle = (TextView) view.findViewById(NJH5ResourceUtil.getId(context,"nj_dialog_back_cancel"));
        dialog_cancle.setOnClickListener(this);
        dialog_ensure = (TextView) view.findViewById(NJH5ResourceUtil.getId(context,"nj_dialog_back_ensure"));
        dialog_ensure.setOnClickListener(this);

        // Colors the cancel and confirm buttons with drawables and colors that are looked up by
        // resource name at runtime.
        dialog_cancle.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(),"nj_9xiu_dialog_exit_game_cancle"));
        dialog_cancle.setTextColor(getResources().getColor(NJH5ResourceUtil.getColor(getActivity(),"nj_9xiu_dialog_exit_cancle_textcolor")));
        dialog_ensure.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(),"nj_9xiu_dialog_exit_game_ensure"));
        dialog_ensure.setTextColor(getResources().getColor(NJH5ResourceUtil.getColor(getActivity(),"nj_9xiu_dialog_exit_ensure_textcolor")));

        tv_title = (TextView) view.findViewById(NJH5ResourceUtil.getId(context,"nj_tv_title"));
        // Renders the title as HTML so that the middle phrase is drawn in the given blue while the
        // rest keeps the default color.
        tv_title.setText(Html.fromHtml("您确定要<font color='#5694e7'>退出游戏</font>吗？"));

        game_01 = view.findViewById(NJH5ResourceUtil.getId(context, "nj_game_01"));
        gameicon_01 = (UrlImageView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gameicon_01"));
        gamename_01 = (TextView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gamename_01"));

        game_02 = view.findViewById(NJH5ResourceUtil.getId(context, "nj_game_02"));
        gameicon_02 = (UrlImageView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gameicon_02"));
        gamename_02 = (TextView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gamename_02"));

        game_03 = view.findViewById(NJH5ResourceUtil.getId(context, "nj_game_03"));
        gameicon_03 = (UrlImageView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gameicon_03"));
        gamename_03 = (TextView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gamename_03"));

        game_04 = view.findViewById(NJH5ResourceUtil.getId(context, "nj_game_04"));
        gameicon_04 = (UrlImageView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gameicon_04"));
        gamename_04 = (TextView) view.findViewById(NJH5ResourceUtil.getId(context, "nj_gamename_04"));

        game_01.setOnClickListener(this);
        game_02.setOnClickListener(this);
        game_03.setOnClickListener(this);
        game_04.setOnClickListener(this);

        // All slots start hidden, so nothing empty shows while the request runs, or ever if it
        // fails.
        game_01.setVisibility(View.GONE);
        game_02.setVisibility(View.GONE);
        game_03.setVisibility(View.GONE);
        game_04.setVisibility(View.GONE);


        // The game id and a fixed channel string are sent to ask for games to recommend on exit.
        NJNetUtils.exitRecommendGame(gid, "9xiu", new NJNetCallBackToUI() {
            @Override
            public void success(int code, String json) {
                Gson gson = new Gson();
                // Parses the whole body as a JSON array of NJGameInfo; the list is assigned before
                // the hop to the UI thread, and views are touched only inside runOnUiThread.
                exitGameInfo = gson.fromJson(json,new TypeToken<List<NJGameInfo>>(){}.getType());
                // Skips the UI update when the fragment is detached or its activity is already
                // destroyed, because the dialog may have closed before the response arrived.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refershView();
                        }
                    });
                }
            }

            // A failed request is ignored, so the dialog stays usable with its four slots hidden.
            @Override
            public void fail(int code, String message) {

            }
        });

        return view;
    }

    /**
     * Shows slot i only when the list has more than i entries and gives hidden slots an empty icon
     * URL and name. With 2 entries, slots 1 and 2 get those games and slots 3 and 4 stay hidden;
     * entries beyond the fourth are ignored.
     */
    private void refershView() {

        if (exitGameInfo != null) {
            game_01.setVisibility(exitGameInfo.size() > 0 ? View.VISIBLE:View.GONE);
            game_02.setVisibility(exitGameInfo.size() > 1 ? View.VISIBLE:View.GONE);
            game_03.setVisibility(exitGameInfo.size() > 2 ? View.VISIBLE:View.GONE);
            game_04.setVisibility(exitGameInfo.size() > 3 ? View.VISIBLE:View.GONE);

            gameicon_01.setImageURL(exitGameInfo.size() > 0 ? exitGameInfo.get(0).getIcon():"");
            gamename_01.setText(exitGameInfo.size() > 0 ? exitGameInfo.get(0).getGame_name():"");
            gameicon_02.setImageURL(exitGameInfo.size() > 1 ? exitGameInfo.get(1).getIcon():"");
            gamename_02.setText(exitGameInfo.size() > 1 ? exitGameInfo.get(1).getGame_name():"");
            gameicon_03.setImageURL(exitGameInfo.size() > 2 ? exitGameInfo.get(2).getIcon():"");
            gamename_03.setText(exitGameInfo.size() > 2 ? exitGameInfo.get(2).getGame_name():"");
            gameicon_04.setImageURL(exitGameInfo.size() > 3 ? exitGameInfo.get(3).getIcon():"");
            gamename_04.setText(exitGameInfo.size() > 3 ? exitGameInfo.get(3).getGame_name():"");
        }

    }

    /**
     * Views are matched by identity. Cancel closes only the dialog, confirm closes it and finishes
     * the activity, and a game slot launches that game.
     */
    @Override
    public void onClick(View v) {

        if (v == dialog_cancle) {
            context.hideExitGameDialogFragment();
        } else if (v == dialog_ensure) {
            context.hideDialogFragmentAndFinish();
        } else if (v == game_01) {
            // The size check keeps a tap on a slot without data from indexing past the end of the
            // list.
            if (exitGameInfo != null && exitGameInfo.size() > 0) {
                String gameUrl = exitGameInfo.get(0).getGame_url();
                // Opens the chosen game through the SDK and then finishes the current game
                // activity, so the new game replaces it.
                NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(), gameUrl);
                getActivity().finish();
            }
        } else if (v == game_02) {
            if (exitGameInfo != null && exitGameInfo.size() > 1) {
                String gameUrl = exitGameInfo.get(1).getGame_url();
                NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(), gameUrl);
                getActivity().finish();
            }
        } else if (v == game_03) {
            if (exitGameInfo != null && exitGameInfo.size() > 2) {
                String gameUrl = exitGameInfo.get(2).getGame_url();
                NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(), gameUrl);
                getActivity().finish();
            }
        } else if (v == game_04) {
            if (exitGameInfo != null && exitGameInfo.size() > 3) {
                String gameUrl = exitGameInfo.get(3).getGame_url();
                NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(), gameUrl);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
