/*
 * Builds the localized catalogues of photo and paper sizes as SizeInfo entries. getData builds
 * four named groups and returns them in an insertion-ordered map: at most one previously chosen
 * size restored from a JSON string in the app's private preferences, a short common list, a long
 * per-country list, and a list tagged SizeInfo.PIXEL. getPageSizeList returns a separate flat list
 * of paper sizes and never reads preferences. Both methods build new collections on every call,
 * and all headings and descriptions come from string resources, so they follow the device locale.
 * Entries use either a six-argument SizeInfo constructor or an eight-argument one, whose argument
 * order matches the JSON keys read back for the saved size.
 */
package com.fensaren.passportphotomakerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class name directly and need no instance.
 */
public class ExpandableListDataPump {
    /**
     * Name of the preferences file read by getData; it must match the file that "prevSize" is
     * written to, or the first group comes back empty.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Static handle reassigned at the start of every getData call from whatever Context is passed,
     * and read only inside that call; it keeps the last preferences object alive between calls.
     */
    private static SharedPreferences sharedpreferences;

    /**
     * Returns group title mapped to its entries, in the order fixed by the put calls at the end.
     * The context must be non-null, since both resources and preferences are taken from it.
     * Because preferences are read on each call, a size saved after one call appears in the first
     * group on the next.
     */
    public static LinkedHashMap<String, List<SizeInfo>> getData(Context context) {
        // One Resources handle is fetched here and reused for every heading, description and group
        // title below.
        Resources r = context.getResources();
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // A LinkedHashMap rather than a plain HashMap, so that iterating the result gives the
        // groups in put order instead of hash order.
        LinkedHashMap<String, List<SizeInfo>> expandableListDetail = new LinkedHashMap<String, List<SizeInfo>>();

/*  Group 1: Previously saved selection (if any)*/
        List<SizeInfo> previousList = new ArrayList<SizeInfo>();

        // Only the parse and the construction are guarded. Any stored text that is not a JSON
        // object with all eight keys of the right types throws JSONException, which skips the add
        // and leaves previousList empty. The group is still put into the map below, so its title
        // shows even with no entries.
        try {
            // getString falls back to the given default when "prevSize" has never been stored, so
            // this line can be reached on first launch.
            JSONObject obj = new JSONObject( sharedpreferences.getString("prevSize", "") );
            // Keys are read in the same order the eight-argument constructor takes its parameters;
            // getInt and getString throw if a key is missing, which is handled by the catch below.
            SizeInfo sizeInfo = new SizeInfo(
                            obj.getInt("width"),
                            obj.getInt("height"),
                            obj.getInt("type"),
                            obj.getInt("drawableId"),
                            obj.getInt("percentage"),
                            obj.getString("displayText"),
                            obj.getString("headText"),
                            obj.getString("descText")
            );
            // At most one entry is ever added, so the first group holds zero or one item.
            previousList.add(sizeInfo);
        } catch (JSONException e) {
            // The failure is only logged, not rethrown, so a corrupt or missing saved size never
            // stops the other groups from loading.
            e.printStackTrace();
        }

/*  Group 2: Common Photo Size List*/
        List<SizeInfo> commonList = new ArrayList<SizeInfo>();

        // Six-argument form: width, height, unit tag, drawable id 0 for no flag image, heading,
        // and a description joined from two string resources with a newline. All three common
        // entries share the same description, and the first and third also share 51×51, so they
        // differ only by heading.
        commonList.add(new SizeInfo(51, 51, SizeInfo.MM, 0, r.getString(R.string.cs_h_1), r.getString(R.string.cs_d_1) + "\n" + r.getString(R.string.cs_d_11)));
        commonList.add(new SizeInfo(35, 45, SizeInfo.MM, 0, r.getString(R.string.cs_h_2), r.getString(R.string.cs_d_1) + "\n" + r.getString(R.string.cs_d_11)));
        commonList.add(new SizeInfo(51, 51, SizeInfo.MM, 0, r.getString(R.string.cs_h_3), r.getString(R.string.cs_d_1) + "\n" + r.getString(R.string.cs_d_11)));


        /*  Group 3:  Country Specific Photo Size list */
        List<SizeInfo> countryList = new ArrayList<SizeInfo>();

        // Eight-argument form adds an integer percentage and a literal display string before the
        // heading and description. The display string is hard-coded, so it stays in this exact
        // wording in every locale while heading and description are localized. Where the text
        // gives a percentage range, the stored integer is often its midpoint, e.g. "70-80%" here
        // is stored as 75.
        countryList.add(new SizeInfo(34, 40, SizeInfo.MM, R.drawable.flag_af, 75, "34mm, 40mm, 70-80%", r.getString(R.string.cc_h_afghanistan), r.getString(R.string.cc_d_afghanistan) ));
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_al, 70, "40mm, 50mm, 70%", r.getString(R.string.cc_h_albania), r.getString(R.string.cc_d_albania) ) );
        countryList.add(new SizeInfo(40, 40, SizeInfo.MM, R.drawable.flag_ar, 65, "40mm, 40mm, 60-70%", r.getString(R.string.cc_h_argentina), r.getString(R.string.cc_d_argentina) ) );
        // The percentage and the display text are independent literals, and here the text gives a
        // head height in millimetres instead of a percentage, so editing one never updates the
        // other; both must be changed together.
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_au, 85, "40mm, 50mm, 32-36mm", r.getString(R.string.cc_h_australia), r.getString(R.string.cc_d_australia) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_at, 80, "35mm, 45mm, 36mm", r.getString(R.string.cc_h_austria), r.getString(R.string.cc_d_austria) ) );
        // Entries whose display text is in inches still store whole millimetres under SizeInfo.MM:
        // 2in is 2 × 25.4 = 50.8 mm, stored as 51.
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_bs, 60, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_bahamas), r.getString(R.string.cc_d_bahamas) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_bd, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_bangladesh), r.getString(R.string.cc_d_bangladesh) ) );
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_by, 68, "40mm, 50mm, 32-35mm", r.getString(R.string.cc_h_belarus), r.getString(R.string.cc_d_belarus) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_be, 67, "35mm, 45mm, 25-35mm", r.getString(R.string.cc_h_belgium), r.getString(R.string.cc_d_belgium) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_bz, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_belize), r.getString(R.string.cc_d_belize) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_bo, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_bolivia), r.getString(R.string.cc_d_bolivia) ) );
        // A country can appear several times for different document types and reuse the same flag
        // drawable; such entries are told apart only by their heading and description resources.
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_br, 70, "35mm, 45mm, 65-70%", r.getString(R.string.cc_h_brazil_passport), r.getString(R.string.cc_d_brazil_passport) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_br, 65, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_brazil_visa), r.getString(R.string.cc_d_brazil_visa) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_br, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_brazil_id), r.getString(R.string.cc_d_brazil_id) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_bg, 67, "35mm, 45mm, 25-35mm", r.getString(R.string.cc_h_bulgaria), r.getString(R.string.cc_d_bulgaria) ) );
        // Entries are shown in the literal order written here; nothing sorts the list at runtime,
        // so a new country must be inserted at the wanted position by hand.
        countryList.add(new SizeInfo(50, 70, SizeInfo.MM, R.drawable.flag_ca, 49, "50mm, 70mm, 31-36mm", r.getString(R.string.cc_h_canada1), r.getString(R.string.cc_d_canada1) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ca, 76, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_canada2), r.getString(R.string.cc_d_canada2) ) );
        countryList.add(new SizeInfo(33, 48, SizeInfo.MM, R.drawable.flag_cn, 65, "33mm, 48mm, 29-33mm", r.getString(R.string.cc_h_china1), r.getString(R.string.cc_d_china1) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_cn, 65, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_china2), r.getString(R.string.cc_d_china2) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_co, 65, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_colombia), r.getString(R.string.cc_d_colombia) ) );
        countryList.add(new SizeInfo(38, 64, SizeInfo.MM, R.drawable.flag_co, 75, "1.5in, 2.5in, 1.75in-2", r.getString(R.string.cc_h_colombia_passport), r.getString(R.string.cc_d_colombia_passport) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_cr, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_costa_rica), r.getString(R.string.cc_d_costa_rica) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_hr, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_croatia1), r.getString(R.string.cc_d_croatia1) ) );
        countryList.add(new SizeInfo(30, 35, SizeInfo.MM, R.drawable.flag_hr, 70, "30mm, 35mm, 24-26mm", r.getString(R.string.cc_h_croatia2), r.getString(R.string.cc_d_croatia2) ) );
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_cy, 65, "40mm, 50mm, 32-36mm", r.getString(R.string.cc_h_cyprus), r.getString(R.string.cc_d_cyprus) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_cz, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_czech_republic), r.getString(R.string.cc_d_czech_republic) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_de, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_denmark), r.getString(R.string.cc_d_denmark) ) );
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_ee, 75, "40mm, 50mm, 30-40mm", r.getString(R.string.cc_h_estonia1), r.getString(R.string.cc_d_estonia1) ) );
        countryList.add(new SizeInfo(36, 47, SizeInfo.MM, R.drawable.flag_ee, 70, "36mm, 47mm, 70%", r.getString(R.string.cc_h_estonia2), r.getString(R.string.cc_d_estonia2) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_gb, 75, "35mm, 45mm, 70-80%", r.getString(R.string.cc_h_european_union), r.getString(R.string.cc_d_european_union) ) );
        countryList.add(new SizeInfo(36, 47, SizeInfo.MM, R.drawable.flag_fi, 75, "36mm, 47mm, 32-36mm", r.getString(R.string.cc_h_finland), r.getString(R.string.cc_d_finland) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_fr, 71, "35mm, 45mm, 29-34mm", r.getString(R.string.cc_h_france), r.getString(R.string.cc_d_france) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_de, 68, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_germany), r.getString(R.string.cc_d_germany) ) );
        countryList.add(new SizeInfo(40, 60, SizeInfo.MM, R.drawable.flag_gr, 55, "40mm, 60mm, 31-35mm", r.getString(R.string.cc_h_greece), r.getString(R.string.cc_d_greece) ) );
        countryList.add(new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_hk, 69, "40mm, 50mm, 32-36mm", r.getString(R.string.cc_h_hongkong), r.getString(R.string.cc_d_hongkong) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_hu, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_hungary), r.getString(R.string.cc_d_hungary) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_in, 65, "2in, 2in, 1.4in-1.6in", r.getString(R.string.cc_h_india1), r.getString(R.string.cc_d_india1) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_in, 65, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_india2), r.getString(R.string.cc_d_india2) ) );
        countryList.add(new SizeInfo(35, 35, SizeInfo.MM, R.drawable.flag_in, 70, "35mm, 35mm, 24-26mm", r.getString(R.string.cc_h_india3), r.getString(R.string.cc_d_india3) ) );
        countryList.add(new SizeInfo(25, 35, SizeInfo.MM, R.drawable.flag_in, 70, "25mm, 35mm, 24-26mm", r.getString(R.string.cc_h_india4), r.getString(R.string.cc_d_india4) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_id, 75, "2in, 2in, 75%", r.getString(R.string.cc_h_indonesia), r.getString(R.string.cc_d_indonesia) ) );
        countryList.add(new SizeInfo(30, 40, SizeInfo.MM, R.drawable.flag_ir, 70, "30mm, 40mm, 65-75%", r.getString(R.string.cc_h_iran), r.getString(R.string.cc_d_iran) ) );
        countryList.add(new SizeInfo(38, 50, SizeInfo.MM, R.drawable.flag_ie, 75, "38mm, 50mm, 70-80%", r.getString(R.string.cc_h_ireland), r.getString(R.string.cc_d_ireland) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_il, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_israel), r.getString(R.string.cc_d_israel) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_it, 75, "35mm, 45mm, 70-80%", r.getString(R.string.cc_h_italy), r.getString(R.string.cc_d_italy) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_jm, 66, "35mm, 45mm, 25-35mm", r.getString(R.string.cc_h_jamaica), r.getString(R.string.cc_d_jamaica) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_jp, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_japan1), r.getString(R.string.cc_d_japan1) ) );
        countryList.add(new SizeInfo(45, 45, SizeInfo.MM, R.drawable.flag_jp, 71, "45mm, 45mm, 29-34mm", r.getString(R.string.cc_h_japan2), r.getString(R.string.cc_d_japan2) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_ke, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_kenya), r.getString(R.string.cc_d_kenya) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_kr, 67, "35mm, 45mm, 25-35mm", r.getString(R.string.cc_h_korea_passport), r.getString(R.string.cc_d_korea_passport) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_kr, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_korea_visa), r.getString(R.string.cc_d_korea_visa) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_lb, 65, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_lebanon), r.getString(R.string.cc_d_lebanon) ) );
        countryList.add(new SizeInfo(35, 50, SizeInfo.MM, R.drawable.flag_my, 55, "35mm, 50mm, 25-30mm", r.getString(R.string.cc_h_malaysia), r.getString(R.string.cc_d_malaysia) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_mx, 75, "35mm, 45mm, 30-36mm", r.getString(R.string.cc_h_mexico), r.getString(R.string.cc_d_mexico) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ma, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_morocco), r.getString(R.string.cc_d_morocco) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_np, 65, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_nepal1), r.getString(R.string.cc_d_nepal1) ) );
        countryList.add(new SizeInfo(23, 30, SizeInfo.MM, R.drawable.flag_np, 65, "0.9mm, 2.1mm, 60-70%", r.getString(R.string.cc_h_nepal2), r.getString(R.string.cc_d_nepal2) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_np, 65, "35mm, 45mm, 60-70%", r.getString(R.string.cc_h_nepal3), r.getString(R.string.cc_d_nepal3) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_nl, 68, "35mm, 45mm, 26-30mm", r.getString(R.string.cc_h_netherlands), r.getString(R.string.cc_d_netherlands) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_nz, 68, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_new_zealand), r.getString(R.string.cc_d_new_zealand) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ng, 75, "35mm, 45mm, 70-80%", r.getString(R.string.cc_h_nigeria), r.getString(R.string.cc_d_nigeria) ) );
        countryList.add(new SizeInfo(35, 40, SizeInfo.MM, R.drawable.flag_no, 75, "35mm, 40mm, 70-80%", r.getString(R.string.cc_h_norway), r.getString(R.string.cc_d_norway) ) );
        // Inch sizes are converted per side: 1.5in is 38.1 mm, stored as 38, and 2in is 50.8 mm,
        // stored as 51, giving 38×51.
        countryList.add(new SizeInfo(38, 51, SizeInfo.MM, R.drawable.flag_pk, 75, "1.5in, 2in, 70-80%", r.getString(R.string.cc_h_pakistan), r.getString(R.string.cc_d_pakistan) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_pa, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_panama), r.getString(R.string.cc_d_panama) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_pe, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_peru), r.getString(R.string.cc_d_peru) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ph, 75, "35mm, 45mm, 70-80%", r.getString(R.string.cc_h_philippines_passport), r.getString(R.string.cc_d_philippines_passport) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_ph, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_philippines_visa), r.getString(R.string.cc_d_philippines_visa) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_pl, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_poland), r.getString(R.string.cc_d_poland) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_pt, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_portugal_passport), r.getString(R.string.cc_d_portugal_passport) ) );
        // Same rounding as above: 1.5in on both sides becomes 38×38.
        countryList.add(new SizeInfo(38, 38, SizeInfo.MM, R.drawable.flag_pt, 70, "1.5in, 1.5in, 70%", r.getString(R.string.cc_h_portugal_id), r.getString(R.string.cc_d_portugal_id) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ro, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_romania), r.getString(R.string.cc_d_romania) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_sg, 68, "35mm, 45mm, 25-35mm", r.getString(R.string.cc_h_singapore), r.getString(R.string.cc_d_singapore) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_za, 75, "35mm, 45mm, 29-34mm", r.getString(R.string.cc_h_south_africa1), r.getString(R.string.cc_d_south_africa1) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_za, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_south_africa2), r.getString(R.string.cc_d_south_africa2) ) );
        countryList.add(new SizeInfo(30, 40, SizeInfo.MM, R.drawable.flag_es, 70, "30mm, 40mm, 70%", r.getString(R.string.cc_h_spain), r.getString(R.string.cc_d_spain) ) );
        countryList.add(new SizeInfo(30, 45, SizeInfo.MM, R.drawable.flag_se, 75, "30mm, 45mm, 30-36mm", r.getString(R.string.cc_h_sweden), r.getString(R.string.cc_d_sweden) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ch, 70, "35mm, 45mm, 29-34mm", r.getString(R.string.cc_h_switzerland), r.getString(R.string.cc_d_switzerland) ) );
        countryList.add(new SizeInfo(40, 40, SizeInfo.MM, R.drawable.flag_sy, 70, "40mm, 40mm, 60-80%", r.getString(R.string.cc_h_syria), r.getString(R.string.cc_d_syria) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_tw, 75, "2in, 2in, 1in-1 3/8in", r.getString(R.string.cc_h_taiwan1), r.getString(R.string.cc_d_taiwan1) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_tw, 75, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_taiwan2), r.getString(R.string.cc_d_taiwan2) ) );
        countryList.add(new SizeInfo(30, 45, SizeInfo.MM, R.drawable.flag_tz, 75, "30mm, 45mm, 30-36mm", r.getString(R.string.cc_h_tanzania), r.getString(R.string.cc_d_tanzania) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_th, 70, "35mm, 45mm, 32-36mm", r.getString(R.string.cc_h_thailand), r.getString(R.string.cc_d_thailand) ) );
        // Fractional inches round to the nearest millimetre as well: 1.75in is 44.45 mm, stored as
        // 44, and 2in is stored as 51.
        countryList.add(new SizeInfo(44, 51, SizeInfo.MM, R.drawable.flag_tt, 63, "1.75in, 2in, 1in-1/4", r.getString(R.string.cc_h_trinidad_and_tobago1), r.getString(R.string.cc_d_trinidad_and_tobago1) ) );
        countryList.add(new SizeInfo(31, 41, SizeInfo.MM, R.drawable.flag_tt, 70, "31mm, 41mm, 65-75%", r.getString(R.string.cc_h_trinidad_and_tobago2), r.getString(R.string.cc_d_trinidad_and_tobago2) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_tr, 70, "35mm, 45mm, 28-35mm", r.getString(R.string.cc_h_turkey), r.getString(R.string.cc_d_turkey) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_ua, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_ukraine), r.getString(R.string.cc_d_ukraine) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_uk, 68, "35mm, 45mm, 29-34mm", r.getString(R.string.cc_h_uk), r.getString(R.string.cc_d_uk) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_us, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_usa), r.getString(R.string.cc_d_usa) ) );
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_uz, 75, "35mm, 45mm, 31-36mm", r.getString(R.string.cc_h_uzbekistan), r.getString(R.string.cc_d_uzbekistan) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_ve, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_venezuela), r.getString(R.string.cc_d_venezuela) ) );
        countryList.add(new SizeInfo(51, 51, SizeInfo.MM, R.drawable.flag_vn, 65, "2in, 2in, 1in-1 3/8", r.getString(R.string.cc_h_vietnam), r.getString(R.string.cc_d_vietnam) ) );
        // Last country entry; countryList is built before socialList but, by the put order below,
        // is placed after it in the returned map.
        countryList.add(new SizeInfo(35, 45, SizeInfo.MM, R.drawable.flag_zw, 65, "35mm, 45mm, 60-70%", r.getString(R.string.cc_h_zimbabwe), r.getString(R.string.cc_d_zimbabwe) ) );

			/*  Group 4:  Social Media Photo Size list */
        List<SizeInfo> socialList = new ArrayList<SizeInfo>();

        // The only list tagged SizeInfo.PIXEL; every other entry in this class uses SizeInfo.MM.
        // These use the six-argument form with drawable id 0, so no flag and no percentage or
        // display string are set.
        socialList.add(new SizeInfo(612, 612, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_insta), r.getString(R.string.sn_d_insta)));
        // Width is larger than height in several entries here, e.g. 851×315, so code reading these
        // lists cannot assume portrait orientation as it could for the country list.
        socialList.add(new SizeInfo(851, 315, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_fb), r.getString(R.string.sn_d_fb)));
        socialList.add(new SizeInfo(736, 736, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_pinterest), r.getString(R.string.sn_d_pinterest)));
        socialList.add(new SizeInfo(2120, 1192, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_google), r.getString(R.string.sn_d_google)));
        socialList.add(new SizeInfo(646, 220, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_linkedin), r.getString(R.string.sn_d_linkedin)));
        socialList.add(new SizeInfo(520, 260, SizeInfo.PIXEL, 0, r.getString(R.string.sn_h_twitter), r.getString(R.string.sn_d_twitter)));

        // LinkedHashMap keeps insertion order, so the groups appear as title_1, title_2, title_4,
        // title_3: social sizes come before country sizes even though the country list is built
        // first. Reordering these put calls reorders the groups. If two titles resolve to the
        // same string, the later put replaces that list but keeps the first key's position.
        expandableListDetail.put(r.getString(R.string.list_title_1), previousList);
        // Every group is put even when its list is empty, so the first title is present even if no
        // saved size could be restored.
        expandableListDetail.put(r.getString(R.string.list_title_2), commonList);
        expandableListDetail.put(r.getString(R.string.list_title_4), socialList);
        expandableListDetail.put(r.getString(R.string.list_title_3), countryList);

        // The map and its lists are new on every call, so the caller may change them without
        // affecting later results.
        return expandableListDetail;
    }

            /*  User Define Paper size list in Printing Section */
    public static ArrayList<SizeInfo> getPageSizeList(Context context){
        // Depends only on resources, not on preferences or the static handle, so it can be called
        // before or without getData.
        Resources r = context.getResources();
        // A concrete ArrayList is returned, so callers get indexed access and may append their own
        // sizes to this copy.
        ArrayList<SizeInfo> pageSizeList = new ArrayList<SizeInfo>();

        // All eleven paper entries use the six-argument form with SizeInfo.MM and drawable id 0,
        // and each gives the shorter side first as width, e.g. 89 by 127, so every size is in
        // portrait orientation.
        pageSizeList.add(new SizeInfo( 89, 127, SizeInfo.MM, 0, r.getString(R.string.ps_h_1), r.getString(R.string.ps_d_1)));
        pageSizeList.add(new SizeInfo( 102, 152, SizeInfo.MM, 0, r.getString(R.string.ps_h_2), r.getString(R.string.ps_d_2)));
        pageSizeList.add(new SizeInfo( 127, 178, SizeInfo.MM, 0, r.getString(R.string.ps_h_3), r.getString(R.string.ps_d_3)));
        pageSizeList.add(new SizeInfo( 152, 203, SizeInfo.MM, 0, r.getString(R.string.ps_h_4), r.getString(R.string.ps_d_4)));
        pageSizeList.add(new SizeInfo( 203, 254, SizeInfo.MM, 0, r.getString(R.string.ps_h_5), r.getString(R.string.ps_d_5)));
        pageSizeList.add(new SizeInfo( 210, 297, SizeInfo.MM, 0, r.getString(R.string.ps_h_6), r.getString(R.string.ps_d_6)));
        pageSizeList.add(new SizeInfo( 203, 305, SizeInfo.MM, 0, r.getString(R.string.ps_h_7), r.getString(R.string.ps_d_7)));
        pageSizeList.add(new SizeInfo( 254, 305, SizeInfo.MM, 0, r.getString(R.string.ps_h_8), r.getString(R.string.ps_d_8)));
        // The list is not sorted by area: 90×205 follows 254×305, and its position here is its
        // position in the result.
        pageSizeList.add(new SizeInfo( 90, 205, SizeInfo.MM, 0, r.getString(R.string.ps_h_9), r.getString(R.string.ps_d_9)));
        pageSizeList.add(new SizeInfo( 100, 148, SizeInfo.MM, 0, r.getString(R.string.ps_h_10), r.getString(R.string.ps_d_10)));
        pageSizeList.add(new SizeInfo( 120, 235, SizeInfo.MM, 0, r.getString(R.string.ps_h_11), r.getString(R.string.ps_d_11)));

        // Returned in the literal order above; each heading and description pair is resolved by
        // its own index, so adding a size needs matching ps_h and ps_d string resources.
        return pageSizeList;
    }

}
