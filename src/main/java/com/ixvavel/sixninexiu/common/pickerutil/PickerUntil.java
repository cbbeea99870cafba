/*
 * Backs the profile editor's four pickers, each ending in one call to the callback with a
 * showType, an id and a display text. Gender and location lists are fixed in this class;
 * industries and the label catalogue arrive from one server request and are parsed from the raw
 * reply. Every list picker goes through showOptions, which builds a bottom wheel and reports the
 * chosen index only when the submit button is pressed. A page builds its own instance, which
 * starts from the shared instance's data and loads its own copy when that data is still missing.
 */
package com.ixvavel.sixninexiu.common.pickerutil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The profile editor's pickers: gender, industry, location (province then city) and birthday.
 * The industry list and the label / interest catalogue (mLabelInfo) come from the server and are
 * kept by the shared instance, so a page that loads them early (the personal page) serves the
 * editor later. A choice is reported through OnContentClickCallback.
 */
public class PickerUntil {

    /** showType 1 gender (id "1"/"2"), 2 industry (id, name), 3 location (province, city), 4 birthday. */
    public interface OnContentClickCallback {
        /**
         * Called only after the user confirms a choice; cancelling, tapping outside or an empty
         * list produces no call. For birthday both id and content carry the same yyyy-MM-dd text.
         */
        void onContentTypeClick(int showType, String id, String content);
    }

    private static final String LABEL_INFO_URL = "https://api.liveshow.example/userPerson/getLabelList";
    /**
     * Order matters: index 0 is reported as id "1" and index 1 as id "2".
     */
    private static final String[] GENDERS = {"男", "女"};
    /** Province, then its main cities; a municipality lists itself. */
    private static final String[] REGIONS = {
            "北京:北京", "上海:上海", "天津:天津", "重庆:重庆",
            "河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
            "山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
            "内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布",
            "辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
            "吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
            "黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化",
            "江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
            "浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
            "安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
            "福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
            "江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
            "山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
            "河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店",
            "湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施",
            "湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
            "广东:广州,深圳,珠海,汕头,佛山,韶关,湛江,肇庆,江门,茂名,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
            "广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
            "海南:海口,三亚,三沙,儋州",
            "四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳",
            "贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁",
            "云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,大理,红河,西双版纳",
            "西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
            "陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
            "甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南",
            "青海:西宁,海东,海西,海北,海南,黄南,果洛,玉树",
            "宁夏:银川,石嘴山,吴忠,固原,中卫",
            "新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,伊犁,阿克苏,喀什,和田,塔城,阿勒泰",
            "香港:香港", "澳门:澳门", "台湾:台北,高雄,台中,台南,新竹,基隆"};

    /**
     * Created lazily by create() with the application context, so it can outlive any page.
     */
    private static PickerUntil instance;

    /** The label and interest catalogue (getLabel()/getInterest()), null until loaded. */
    public PersonalInfoBean mLabelInfo;
    /**
     * Replaced only by a non-empty parse result, so a reply without industries keeps the list
     * already held.
     */
    private final List<LabelBean> industries = new ArrayList<>();
    private Context context;
    private OnContentClickCallback callback;

    public PickerUntil(Activity activity) {
        this.context = activity;
        // Copies the application-wide instance; a page's instance is not kept, so the page can go.
        mLabelInfo = create().mLabelInfo;
        industries.addAll(create().industries);
        if (mLabelInfo == null || industries.isEmpty()) {
            // The reply's results are stored in this page's instance, not in the shared one.
            initJobData(false, null, null);
        }
    }

    private PickerUntil() {
        this.context = AppGlobals.context;
    }

    /** The shared, application-wide instance. */
    public static synchronized PickerUntil create() {
        if (instance == null) {
            instance = new PickerUntil();
        }
        return instance;
    }

    public void setOnContentTypeClickCallback(OnContentClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the industry list and the label catalogue. With show true the industry picker opens
     * when they arrive, with (id, name) preselected.
     */
    public void initJobData(final boolean show, final String id, final String name) {
        ApiHttpClient.getInstance().getWithParams(LABEL_INFO_URL, new NSRequestParams(),
                new JsonHttpResponseHandler<PersonalInfoResult>() {
                    @Override
                    public void onSuccess(int resultCode, String rawJsonData, String resultMessage, PersonalInfoResult result) {
                        // A reply without data leaves mLabelInfo as it was, possibly null.
                        if (result != null && result.getData() != null) {
                            mLabelInfo = result.getData();
                        }
                        List<LabelBean> list = parseIndustries(rawJsonData);
                        if (!list.isEmpty()) {
                            industries.clear();
                            industries.addAll(list);
                        }
                        // With show true and still no industries after the reply, nothing opens
                        // and the caller is not told.
                        if (show && !industries.isEmpty()) {
                            showJobPicker(id, name);
                        }
                    }

                    // Failures are dropped; a picker requested through showJobPicker simply never
                    // appears.
                    @Override
                    public void onFailure(int resultCode, String resultMessage) {
                    }
                });
    }

    /**
     * Reads data.industry from the raw JSON; a missing field, a non-array value or any parse error
     * yields an empty list rather than an exception.
     */
    private static List<LabelBean> parseIndustries(String raw) {
        try {
            JsonObject root = JsonParser.parseString(raw).getAsJsonObject();
            JsonElement data = root.get("data");
            if (data != null && data.isJsonObject()) {
                JsonElement list = data.getAsJsonObject().get("industry");
                if (list != null && list.isJsonArray()) {
                    List<LabelBean> parsed = new Gson().fromJson(list, new TypeToken<List<LabelBean>>() {
                    }.getType());
                    if (parsed != null) return parsed;
                }
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /** Birthday as yyyy-MM-dd; the current value (same format) is preselected. */
    public void showDatePicker(String birthday) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Default date is today minus 18 years, used when birthday is empty or does not parse.
        calendar.add(Calendar.YEAR, -18);
        if (!TextUtils.isEmpty(birthday)) {
            try {
                Date date = format.parse(birthday);
                if (date != null) calendar.setTime(date);
            } catch (Exception ignored) {
            }
        }
        // Month is zero-based both from the dialog and in Calendar.set, so the pair stays
        // consistent.
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, dayOfMonth);
            String text = format.format(chosen.getTime());
            if (callback != null) callback.onContentTypeClick(4, text, text);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after today cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** Gender 1 male, 2 female (anything else preselects male). */
    public void showGenderPicker(int gender) {
        // Any gender value other than 2, including 0 or 1, preselects index 0.
        showOptions("请选择性别", Arrays.asList(GENDERS), gender == 2 ? 1 : 0, index -> {
            if (callback != null) callback.onContentTypeClick(1, String.valueOf(index + 1), GENDERS[index]);
        });
    }

    public void showJobPicker(String industryId, String industryName) {
        if (industries.isEmpty()) {
            initJobData(true, industryId, industryName);
            return;
        }
        int selected = 0;
        // The first entry matching either the id or the name is preselected; with no match the
        // wheel starts at index 0.
        for (int i = 0; i < industries.size(); i++) {
            LabelBean bean = industries.get(i);
            if (TextUtils.equals(bean.getId(), industryId) || TextUtils.equals(bean.getName(), industryName)) {
                selected = i;
                break;
            }
        }
        // A copy, so a reload that replaces industries while the picker is open cannot shift the
        // index used in the callback.
        final List<LabelBean> list = new ArrayList<>(industries);
        showOptions("请选择行业", list, selected, index -> {
            LabelBean bean = list.get(index);
            if (callback != null) callback.onContentTypeClick(2, bean.getId(), bean.getName());
        });
    }

    /** Province first, then one of its cities. */
    public void showLocationPicker(String province, String city) {
        final List<String> provinces = new ArrayList<>();
        int selected = 0;
        // provinces is built in REGIONS order, so an index into provinces is also an index into
        // REGIONS; an unknown province leaves index 0 selected.
        for (String region : REGIONS) {
            String name = region.substring(0, region.indexOf(':'));
            if (TextUtils.equals(name, province)) selected = provinces.size();
            provinces.add(name);
        }
        showOptions("请选择省份", provinces, selected, index -> {
            final String chosenProvince = provinces.get(index);
            final List<String> cities = Arrays.asList(REGIONS[index].substring(REGIONS[index].indexOf(':') + 1).split(","));
            // A one-city region such as a municipality skips the second wheel, e.g. a region
            // listing only itself reports that name as both province and city.
            if (cities.size() == 1) {
                if (callback != null) callback.onContentTypeClick(3, chosenProvince, cities.get(0));
                return;
            }
            // indexOf gives -1 when the current city is not in this province; max turns that into
            // the first city.
            int cityIndex = Math.max(0, cities.indexOf(city));
            showOptions("请选择城市", cities, cityIndex, i -> {
                if (callback != null) callback.onContentTypeClick(3, chosenProvince, cities.get(i));
            });
        });
    }

    private interface OnChosen {
        void onChosen(int index);
    }

    /**
     * Shows a single wheel over items and calls chosen with the index on screen when submit is
     * pressed; an empty list shows nothing.
     */
    private <T> void showOptions(String title, List<T> items, int selected, final OnChosen chosen) {
        if (items.isEmpty()) return;
        // An array so the lambdas can update it; it starts at selected clamped to the last item
        // and follows every wheel change.
        final int[] current = {Math.min(selected, items.size() - 1)};
        // The layout callback runs inside build(), before the picker exists, so buttons reach the
        // picker through this holder filled afterwards.
        final OptionsPickerView<?>[] holder = new OptionsPickerView<?>[1];
        // The builder's own select listener is left empty; the custom submit button reports the
        // choice instead.
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, (o1, o2, o3, v) -> {
        }).setLayoutRes(R.layout.picker_shutup, v -> {
            TextView submit = v.findViewById(R.id.picker_job_tv_submit);
            TextView cancel = v.findViewById(R.id.picker_job_tv_cancle);
            TextView titleView = v.findViewById(R.id.picker_job_title);
            titleView.setText(title);
            submit.setText("确定");
            cancel.setText("取消");
            cancel.setOnClickListener(view -> {
                if (holder[0] != null) holder[0].dismiss();
            });
            submit.setOnClickListener(view -> {
                if (holder[0] != null) holder[0].dismiss();
                chosen.onChosen(current[0]);
            });
        }).setOptionsSelectChangeListener((o1, o2, o3) -> current[0] = o1)
                .setSelectOptions(current[0]).setLineSpacingMultiplier(3.4f).setItemVisibleCount(5)
                .setTextGravity(Gravity.CENTER).setOutSideCancelable(true).build();
        holder[0] = picker;
        picker.setPicker(items);
        picker.show();
    }
}
