package app.chat;

/**
 * App控件ID
 */
public final class ViewIds
{
    // region view_id
    public static final int viewIdA;
    public static final int viewIdA0;
    public static final int viewIdB;
    public static final int viewIdB0;
    public static final int viewIdC;
    public static final int viewIdC0;
    public static final int viewIdD;
    public static final int viewIdD0;
    public static final int viewIdE;
    public static final int viewIdE0;
    public static final int viewIdF;
    public static final int viewIdF0;
    public static final int viewIdG;
    public static final int viewIdG0;
    public static final int viewIdH;
    public static final int viewIdH0;
    public static final int viewIdI;
    public static final int viewIdI0;
    public static final int viewIdJ;
    public static final int viewIdJ0;
    public static final int viewIdK;
    public static final int viewIdK0;
    public static final int viewIdL;
    /**
     * This is looked up in the more-menu dialog, and its click only dismisses the dialog.
     */
    public static final int cancelButton;
    public static final int viewIdM;
    /**
     * This is looked up in the more-menu dialog. Its click marks every conversation read and then
     * dismisses the dialog.
     */
    public static final int confirmButton;
    public static final int viewIdN;
    public static final int viewIdN0;
    public static final int viewIdO;
    public static final int viewIdO0;
    /**
     * This button is in the fragment's own layout, and initView wires it to open the more menu.
     */
    public static final int showDialogButton;
    public static final int viewIdP0;
    public static final int viewIdQ;
    public static final int viewIdQ0;
    public static final int viewIdR;
    public static final int viewIdR0;
    public static final int viewIdS;
    public static final int viewIdS0;
    public static final int viewIdT;
    public static final int viewIdT0;
    public static final int viewIdU;
    public static final int viewIdU0;
    public static final int viewIdV;
    public static final int viewIdV0;
    public static final int viewIdW;
    public static final int viewIdW0;
    public static final int viewIdX;
    public static final int viewIdX0;
    public static final int viewIdY;
    public static final int viewIdY0;
    public static final int viewIdZ;
    public static final int viewIdZ0;
    public static final int viewIda;
    public static final int viewIda0;
    public static final int viewIda1;
    public static final int viewIdb;
    public static final int viewIdb0;
    public static final int viewIdb1;
    public static final int viewIdc;
    public static final int viewIdc0;
    public static final int viewIdc1;
    public static final int viewIdd;
    public static final int viewIdd0;
    public static final int viewIdd1;
    public static final int viewIde;
    public static final int viewIde0;
    public static final int viewIde1;
    public static final int viewIdf;
    public static final int viewIdf0;
    public static final int viewIdf1;
    public static final int viewIdg;
    public static final int viewIdg0;
    public static final int viewIdg1;
    public static final int viewIdh;
    public static final int viewIdh0;
    public static final int viewIdh1;
    public static final int viewIdi;
    public static final int viewIdi0;
    public static final int viewIdi1;
    public static final int viewIdj;
    public static final int viewIdj0;
    public static final int viewIdj1;
    public static final int viewIdk;
    public static final int viewIdk0;
    public static final int viewIdk1;
    public static final int viewIdl;
    public static final int viewIdl0;
    public static final int viewIdm;
    public static final int viewIdm0;
    public static final int viewIdn;
    public static final int viewIdn0;
    public static final int viewIdo;
    public static final int viewIdo0;
    public static final int viewIdp;
    public static final int viewIdp0;
    public static final int viewIdq;
    public static final int viewIdq0;
    public static final int viewIdr;
    public static final int viewIdr0;
    public static final int viewIds;
    public static final int viewIds0;
    public static final int viewIdt;
    public static final int viewIdt0;
    public static final int viewIdu;
    public static final int viewIdu0;
    public static final int viewIdv;
    public static final int viewIdv0;
    public static final int viewIdw;
    public static final int viewIdw0;
    public static final int viewIdx;
    /**
     * This is the conversation list in the fragment's layout. If it is absent, findViewById
     * returns null and initView fails at setLayoutManager.
     */
    public static final int recyclerViewId;
    public static final int viewIdy;
    public static final int viewIdy0;
    public static final int viewIdz;
    public static final int viewIdz0;
    // endregion

    static
    {
        // The fields are assigned in a static block, so they are not compile-time constants. Other
        // classes read them at run time and cannot use them as switch case labels. Every field
        // above needs exactly one assignment here, or compilation fails.
        viewIdA = 2131296739;
        viewIdA0 = 2131297157;
        viewIdB = 2131296748;
        viewIdB0 = 2131297159;
        viewIdC = 2131296755;
        viewIdC0 = 2131297236;
        viewIdD = 2131296800;
        viewIdD0 = 2131297271;
        viewIdE = 2131296803;
        viewIdE0 = 2131297296;
        viewIdF = 2131296805;
        viewIdF0 = 2131297299;
        viewIdG = 2131296811;
        viewIdG0 = 2131297316;
        viewIdH = 2131296812;
        viewIdH0 = 2131297333;
        viewIdI = 2131296815;
        viewIdI0 = 2131297339;
        viewIdJ = 2131296816;
        viewIdJ0 = 2131297340;
        viewIdK = 2131296817;
        viewIdK0 = 2131297341;
        viewIdL = 2131296818;
        // These values must match the ids in the inflated layouts. A mismatch makes findViewById
        // return null.
        cancelButton = 2131297342;
        viewIdM = 2131296822;
        confirmButton = 2131297349;
        viewIdN = 2131296824;
        viewIdN0 = 2131297351;
        viewIdO = 2131296825;
        viewIdO0 = 2131297352;
        showDialogButton = 2131296829;
        viewIdP0 = 2131297353;
        viewIdQ = 2131296831;
        viewIdQ0 = 2131297354;
        viewIdR = 2131296836;
        viewIdR0 = 2131297356;
        viewIdS = 2131296845;
        viewIdS0 = 2131297358;
        viewIdT = 2131296853;
        viewIdT0 = 2131297386;
        viewIdU = 2131296854;
        viewIdU0 = 2131297387;
        viewIdV = 2131296865;
        viewIdV0 = 2131297391;
        viewIdW = 2131296869;
        viewIdW0 = 2131297394;
        viewIdX = 2131296884;
        viewIdX0 = 2131297396;
        viewIdY = 2131296887;
        viewIdY0 = 2131297404;
        viewIdZ = 2131296895;
        viewIdZ0 = 2131297407;
        viewIda = 2131296474;
        viewIda0 = 2131296896;
        viewIda1 = 2131297414;
        viewIdb = 2131296486;
        viewIdb0 = 2131296898;
        viewIdb1 = 2131297415;
        viewIdc = 2131296488;
        viewIdc0 = 2131296901;
        viewIdc1 = 2131297416;
        viewIdd = 2131296489;
        viewIdd0 = 2131296904;
        viewIdd1 = 2131297441;
        viewIde = 2131296493;
        viewIde0 = 2131296907;
        viewIde1 = 2131297453;
        viewIdf = 2131296504;
        viewIdf0 = 2131296915;
        viewIdf1 = 2131297462;
        viewIdg = 2131296529;
        viewIdg0 = 2131296917;
        viewIdg1 = 2131297464;
        viewIdh = 2131296530;
        viewIdh0 = 2131296921;
        viewIdh1 = 2131297473;
        viewIdi = 2131296533;
        viewIdi0 = 2131296924;
        viewIdi1 = 2131297491;
        viewIdj = 2131296536;
        viewIdj0 = 2131296947;
        viewIdj1 = 2131297500;
        viewIdk = 2131296537;
        viewIdk0 = 2131296948;
        viewIdk1 = 2131297502;
        viewIdl = 2131296541;
        viewIdl0 = 2131296953;
        viewIdm = 2131296543;
        viewIdm0 = 2131296961;
        viewIdn = 2131296544;
        viewIdn0 = 2131296969;
        viewIdo = 2131296549;
        viewIdo0 = 2131296971;
        viewIdp = 2131296551;
        viewIdp0 = 2131296989;
        viewIdq = 2131296552;
        viewIdq0 = 2131297016;
        viewIdr = 2131296561;
        viewIdr0 = 2131297017;
        viewIds = 2131296572;
        viewIds0 = 2131297067;
        viewIdt = 2131296610;
        viewIdt0 = 2131297073;
        viewIdu = 2131296611;
        viewIdu0 = 2131297085;
        viewIdv = 2131296612;
        viewIdv0 = 2131297116;
        viewIdw = 2131296613;
        viewIdw0 = 2131297128;
        viewIdx = 2131296631;
        recyclerViewId = 2131297132;
        viewIdy = 2131296688;
        viewIdy0 = 2131297139;
        viewIdz = 2131296692;
        viewIdz0 = 2131297147;
    }
}
