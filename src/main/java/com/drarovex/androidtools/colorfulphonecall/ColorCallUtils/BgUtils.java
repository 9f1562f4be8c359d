/*
 * Maps a background number to where it is played from and to a download address. getBgPath gives
 * either a URI into the app's bundled raw resource or a path under the app's private data folder.
 * getUrl finds an address constant at run time by building its field name from the number, so the
 * lookup depends on the constants' names and their public visibility. Nothing here fetches, writes
 * or checks files; it only builds strings.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

import android.content.Context;
import android.os.Environment;

import com.drarovex.androidtools.colorfulphonecall.R;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class BgUtils {
    /**
     * The constants follow the pattern Bg<n>Url, with n running from 1 without gaps, and getUrl
     * finds them only by that exact spelling. A rename or typo therefore makes getUrl return null
     * for that number rather than failing at build time. They must stay public and static, because
     * getField sees only public fields and getUrl reads them with a null receiver. Code that names
     * a constant directly gets its value inlined at compile time, while getUrl reads the field at
     * run time.
     */
    public static final String Bg1Url="xxxx";
    public static final String Bg2Url="https://1fichier.com/?xu07cq8phikh5om5uhgd";
    public static final String Bg3Url="https://1fichier.com/?lpalk6wqtsboao2pbq5g";
    public static final String Bg4Url="https://1fichier.com/?oexjeov3v6aa3vla3apn";
    public static final String Bg5Url="https://1fichier.com/?t97k6vf0fpr22f23gn5k";
    public static final String Bg6Url="https://1fichier.com/?747356w6raoujgf2u10e";
    public static final String Bg7Url="https://1fichier.com/?cqy4xvapoq2mjlk1vc18";
    public static final String Bg8Url="https://1fichier.com/?v9xe3lyt5fmtgsusnskv";
    public static final String Bg9Url="https://1fichier.com/?fab15orloao5saoc9ibl";
    public static final String Bg10Url="https://1fichier.com/?dp9yowyg4yz1f51f0h3u";
    public static final String Bg11Url="https://1fichier.com/?fc834kitl383qykfye1e";
    public static final String Bg12Url="https://1fichier.com/?4s4t3om34gawrudaaw8y";
    public static final String Bg13Url="https://1fichier.com/?cecmpm7dff41m7kgrgam";
    public static final String Bg14Url="https://1fichier.com/?piedbgd2d2w5sx35z799";
    public static final String Bg15Url="https://1fichier.com/?8pk8s7vy553521ymgmbv";
    public static final String Bg16Url="https://1fichier.com/?q2m3ejzjdojunuek510y";
    public static final String Bg17Url="https://1fichier.com/?znstcvqikekaj9f6rl1q";
    public static final String Bg18Url="https://1fichier.com/?rzqcjd22yuft65s7gvqs";
    public static final String Bg19Url="https://1fichier.com/?sqntccnwwv6m994wbr7s";
    public static final String Bg20Url="https://1fichier.com/?8zpnwyelpv55e9vqnn4e";
    public static final String Bg21Url="https://1fichier.com/?qgj95i0zex3zau0585t2";
    public static final String Bg22Url="https://1fichier.com/?hojsjydqj0mf3c76v9y4";
    public static final String Bg23Url="https://1fichier.com/?3prmyzjybp7soseq3gko";
    public static final String Bg24Url="https://1fichier.com/?7wm8fhfqr1hz5lcxk93g";
    public static final String Bg25Url="https://1fichier.com/?3hvpdr0n2ibrkwtozk1r";
    public static final String Bg26Url="https://1fichier.com/?k9df39ipjv926af342qu";
    public static final String Bg27Url="https://1fichier.com/?86y35tk33ijvluyyco6p";
    public static final String Bg28Url="https://1fichier.com/?os6cay7d2qsc7yvadtal";
    public static final String Bg29Url="https://1fichier.com/?i94k5revab82v4jekm5e";
    public static final String Bg30Url="https://1fichier.com/?mvpuu2mwfnhfmxj44l1q";
    public static final String Bg31Url="https://1fichier.com/?6y2ac4c69dreqrxydwwq";
    public static final String Bg32Url="https://1fichier.com/?kvijqlk6uaxl8z6ha1os";
    public static final String Bg33Url="https://1fichier.com/?4yfszs4yzggyrjbkohvb";
    public static final String Bg34Url="https://1fichier.com/?4xt3yhkueuzo30d4hqmw";
    public static final String Bg35Url="https://1fichier.com/?l80j7wcrwwr19eatsu0f";
    public static final String Bg36Url="https://1fichier.com/?euy98jsl571e434rv6ya";
    public static final String Bg37Url="https://1fichier.com/?9fy24ifs8finn542zt81";
    public static final String Bg38Url="https://1fichier.com/?d5cgr4b7w9kbq7w4upi1";
    public static final String Bg39Url="https://1fichier.com/?hl21544lxlmwv2pyjtar";
    public static final String Bg40Url="https://1fichier.com/?0vwwxlwk6uzk4nd50ye4";
    public static final String Bg41Url="https://1fichier.com/?aex1hacukmmb851ccvb1";
    public static final String Bg42Url="https://1fichier.com/?wgdx5rbvtjtrhov39px9";
    public static final String Bg43Url="https://1fichier.com/?dyr6e4n459nxdbo8gkei";
    public static final String Bg44Url="https://1fichier.com/?bmcnqckhw0ixwgoqbytn";
    public static final String Bg45Url="https://1fichier.com/?lt8vthaxaf7qg9jqyq6a";
    public static final String Bg46Url="https://1fichier.com/?7u44zt2mn8i7wn75m75j";
    public static final String Bg47Url="https://1fichier.com/?l1qftfk08hqlg9428pjt";
    public static final String Bg48Url="https://1fichier.com/?1rkogp3em57pu6lwm023";
    public static final String Bg49Url="https://1fichier.com/?k43mp2jp4q0gizv9mk08";
    public static final String Bg50Url="https://1fichier.com/?rdgpjg8ghm1ato65jawr";
    public static final String Bg51Url="https://1fichier.com/?gi11onsm5eets40bknwg";
    public static final String Bg52Url="https://1fichier.com/?b97uyi9mnvlf5j1dbfuw";
    public static final String Bg53Url="https://1fichier.com/?kr4920im70mavbqtrjor";
    public static final String Bg54Url="https://1fichier.com/?2yzwqo38lcr3w2tu5m9t";
    public static final String Bg55Url="https://1fichier.com/?te9y826c27uopqxolndv";
    public static final String Bg56Url="https://1fichier.com/?xm0z7kegv5hgb9bdsgu0";
    public static final String Bg57Url="https://1fichier.com/?iqvdzzdyrx3xytm7007z";
    public static final String Bg58Url="https://1fichier.com/?vbe9chr1xxygsl0bf6mm";
    public static final String Bg59Url="https://1fichier.com/?1r8h7yshod9gc8148rtw";
    public static final String Bg60Url="https://1fichier.com/?5jezk9tpk4ppj6tlrpxx";
    public static final String Bg61Url="https://1fichier.com/?6u1xybbnqbee85sycqng";
    public static final String Bg62Url="https://1fichier.com/?elyvekl4y2xjvf5i40xk";
    public static final String Bg63Url="https://1fichier.com/?dmpo5ayp78f2w62lkzz1";
    public static final String Bg64Url="https://1fichier.com/?6sbuh9czprbplyi5qqco";
    public static final String Bg65Url="https://1fichier.com/?vtl8cv5lqamtjm10n9uu";
    public static final String Bg66Url="https://1fichier.com/?jslbsd2fkitnepoqb9av";
    public static final String Bg67Url="https://1fichier.com/?mj3aq9ea5qq1zjznjy99";
    public static final String Bg68Url="https://1fichier.com/?1g0imzojgq6szyg8reyh";
    public static final String Bg69Url="https://1fichier.com/?a2xz1z8a4b4kf9rv4kdv";
    public static final String Bg70Url="https://1fichier.com/?accndatzppku00d2d31c";
    public static final String Bg71Url="https://1fichier.com/?a28m8bqe0liwwyxhz9cd";
    public static final String Bg72Url="https://1fichier.com/?1pcf5fntb95pba6fdgyc";
    public static final String Bg73Url="https://1fichier.com/?zmyt0uxtc2y6rbtnb2qj";
    public static final String Bg74Url="https://1fichier.com/?ttyiybsbpdhpuioom1xt";
    public static final String Bg75Url="https://1fichier.com/?5ucs6gfrzfrk46aa5k2u";
    public static final String Bg76Url="https://1fichier.com/?2fzyebb7sin8wqzj8jyb";
    public static final String Bg77Url="https://1fichier.com/?o2tt0mm38blmzjhy07zo";
    public static final String Bg78Url="https://1fichier.com/?4w2oh0rxsgtsrugfkp99";
    public static final String Bg79Url="https://1fichier.com/?1jrnvrnsinfw53io9w23";
    public static final String Bg80Url="https://1fichier.com/?ktdlg4txteocxdyz5j87";
    public static final String Bg81Url="https://1fichier.com/?aufeuzofv6kca5w1s5tj";
    public static final String Bg82Url="https://1fichier.com/?a7mrrchwhjvlw5mrwsew";
    public static final String Bg83Url="https://1fichier.com/?weq6f7kg6desx448053d";
    public static final String Bg84Url="https://1fichier.com/?9kxschdxu3nx9lfp8d9x";
    public static final String Bg85Url="https://1fichier.com/?4l4onftti606hjaelczb";
    public static final String Bg86Url="https://1fichier.com/?yvey0e0h5bkln8ezy4co";
    public static final String Bg87Url="https://1fichier.com/?0zlc1fiixu6xyzs0r75i";
    public static final String Bg88Url="https://1fichier.com/?05x9fdifpzb7lv2v3d5g";
    public static final String Bg89Url="https://1fichier.com/?5frgqwnfssoh4doudm6x";
    public static final String Bg90Url="https://1fichier.com/?tb9umevi7ss9ac5kwt4i";
    public static final String Bg91Url="https://1fichier.com/?fsd8m2u3zul9wfnnfu2d";
    public static final String Bg92Url="https://1fichier.com/?4tdc0yurtfqqwm328r96";
    public static final String Bg93Url="https://1fichier.com/?edxrencys6wm7whq4glw";
    public static final String Bg94Url="https://1fichier.com/?ytrk63ff7xlzgji1728v";
    public static final String Bg95Url="https://1fichier.com/?4sc54cwrptqkcg9y8hjn";
    public static final String Bg96Url="https://1fichier.com/?4r5o409zjijaub5mmr9v";
    public static final String Bg97Url="https://1fichier.com/?4w026dss5ib55ci3pfyh";
    public static final String Bg98Url="https://1fichier.com/?7ky2vyr06s9qtjus65wg";
    public static final String Bg99Url="https://1fichier.com/?t74e11izh649o1xyp4jt";
    public static final String Bg100Url="https://1fichier.com/?i6qst37zmck1ipm1abwp";
    public static final String Bg101Url="https://1fichier.com/?3stp8ybtd4vbuxg5oysf";
    public static final String Bg102Url="https://1fichier.com/?7dxrrio8lqderkezhcza";
    public static final String Bg103Url="https://1fichier.com/?09llgg4u0e5mlhxtnych";
    public static final String Bg104Url="https://1fichier.com/?9i3o90j7p1v38qdc35hh";
    public static final String Bg105Url="https://1fichier.com/?cofwt719iaqoa8ryz44i";
    public static final String Bg106Url="https://1fichier.com/?tsgh9gzxdxyoz0yi9q7u";
    public static final String Bg107Url="https://1fichier.com/?5kim0ohpcnp2u1c5po8i";
    public static final String Bg108Url="https://1fichier.com/?zj5cv8d3wdaybbcdo7r7";
    public static final String Bg109Url="https://1fichier.com/?406lfteotkscvhtbellj";
    public static final String Bg110Url="https://1fichier.com/?emz0aa3e7e80hdil9dsd";
    public static final String Bg111Url="https://1fichier.com/?0taj0f1arwb60hadvhcl";
    /**
     * This is the highest number, so getUrl(113) and above find no field and return null. Adding
     * Bg113Url here in the same form is enough for getUrl to return it, with no other change in
     * this class.
     */
    public static final String Bg112Url="https://1fichier.com/?7ngqx6916842v0vlzhju";

    /**
     * Returns what background id plays from, as the grids play it: the video bundled with the app for
     * 0, else the file "bg" + (id + 1) in the app folder.
     */
    public static String getBgPath(Context context, int id) {
        // Number 0 is the background shipped inside the app, so it is addressed by an
        // android.resource URI. Android resolves that URI through the package name and the numeric
        // id of raw resource bg1, which the concatenation writes in decimal.
        if (id == 0) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.bg1;
        }
        // Every other number maps to a file with no extension in the colorphonecall folder under
        // the app's data folder, with a suffix one higher than the id. On a device whose data
        // directory is /data, id 5 gives /data/data/<package>/colorphonecall/bg6. No id reaches
        // bg1, because 0 takes the bundled path. Negative ids are not rejected, so -1 gives bg0.
        // Nothing checks that the file exists, so callers must handle a missing file when playing
        // it.
        return Environment.getDataDirectory().toString() + "/data/" + context.getPackageName() + "/colorphonecall/bg" + (id + 1);
    }

    /**
     * Returns the address numbered n (1 to 112), read from its constant Bg<n>Url, or null when no
     * constant has that number.
     */
    public static String getUrl(int n) {
        // The field name is built from n; for example, n = 7 looks up Bg7Url. getField searches
        // public fields only, and get(null) works because the field is static. The cast is
        // unchecked, so a public field of that name with another type would throw
        // ClassCastException, which the catch below does not cover.
        try {
            return (String) BgUtils.class.getField("Bg" + n + "Url").get(null);
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException and IllegalAccessException both land here. The first arises for
            // numbers with no constant, such as 0, 113 or any negative n. Callers must therefore
            // treat null as no address rather than expect an exception.
            return null;
        }
    }
}
