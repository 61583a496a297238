/*
 * Client-side RMI stub that passes calls on the contract service remote interfaces to a server
 * object through the RemoteRef that RemoteStub holds. A static initializer resolves one reflective
 * Method per remote operation, taken from four interfaces, and caches the Class objects it needs
 * in static fields loaded through classForName. Each public method puts its arguments into an
 * Object array and calls ref.invoke with its cached Method and a fixed operation hash. It then
 * casts or unboxes the reply and sends failures through one shared catch chain. Class
 * initialization finishes every lookup before any call can run, and a single missing method stops
 * the class from loading at all.
 */
package psdi.plust.app.contract;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import psdi.app.contract.ContractServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

/**
 * Final, so no subclass can change how calls are forwarded. It inherits the ref field from
 * RemoteStub and implements the listed remote interfaces, so a caller can cast the stub to any of
 * them. getName, getURL, isAppService, isSingletonService and restart are looked up on
 * ServiceRemote, which does not appear in this implements clause.
 */
public final class PlusTContractService_Stub extends RemoteStub
        implements PlusTContractServiceRemote, ContractServiceRemote, AppServiceRemote, Remote {
    /**
     * Fixed serialization identifier for the stub. Readers and writers of a serialized stub must
     * agree on this value together with the state inherited from RemoteStub. Change it only when
     * old serialized stubs must stop being readable.
     */
    private static final long serialVersionUID = 2L;

    /**
     * One cached reflective Method per remote operation. The numbers 0 to 39 appear only in the
     * names and have no role at runtime. The static initializer sets each field once, and exactly
     * one forwarding method below reads it and pairs it with its own operation hash, so a field
     * and that hash must always change together.
     */
    private static Method $method_checkReasonExclusion_0;
    private static Method $method_determineMatTransReportDate_1;
    private static Method $method_determineReportDate_2;
    private static Method $method_findAllComponentCoverage_3;
    private static Method $method_findAllFullCoverage_4;
    private static Method $method_findAllItemCoverage_5;
    private static Method $method_findContracts_6;
    private static Method $method_findOneComponentCoverage_7;
    private static Method $method_findOneGenericFullCoverage_8;
    private static Method $method_findOneItemCoverage_9;
    private static Method $method_findOneWOFullCoverage_10;
    private static Method $method_findValidContracts_11;
    private static Method $method_getContractLine_12;
    private static Method $method_getCriteria_13;
    private static Method $method_getCurrentState_14;
    private static Method $method_getLastMeterReading_15;
    private static Method $method_getLiveObjCount_16;
    private static Method $method_getMboSet_17;
    private static Method $method_getName_18;
    private static Method $method_getSchemaOwner_19;
    private static Method $method_getSetForRelationship_20;
    private static Method $method_getStateCmdList_21;
    private static Method $method_getStateList_22;
    private static Method $method_getURL_23;
    private static Method $method_isAppService_24;
    private static Method $method_isSingletonService_25;
    private static Method $method_normalizeDate_26;
    private static Method $method_preValidate_27;
    private static Method $method_restart_28;
    private static Method $method_rollsDate_29;
    /**
     * The two verifyUser overloads need separate fields because they are distinct Method objects.
     * This one holds the three-argument void form; the next holds the seven-argument form that
     * returns a boolean.
     */
    private static Method $method_verifyUser_30;
    private static Method $method_verifyUser_31;
    private static Method $method_viewAllComponentCoverage_32;
    private static Method $method_viewAllFullCoverage_33;
    private static Method $method_viewAllItemCoverage_34;
    /**
     * First of an overload pair: this field holds the MboRemote form and the next holds the
     * MboSetRemote form. The Java compiler picks the stub method from the static argument type,
     * and each stub method then uses its own field and hash.
     */
    private static Method $method_warrantyActualLaborValidation_35;
    private static Method $method_warrantyActualLaborValidation_36;
    /**
     * The same overload split as warrantyActualLaborValidation: this field is the single-MboRemote
     * form and the next is the MboSetRemote form.
     */
    private static Method $method_warrantyActualMaterialValidation_37;
    private static Method $method_warrantyActualMaterialValidation_38;
    private static Method $method_warrantyPurchaseLineValidation_39;
    /**
     * Class cache used only while methods are resolved. Each field starts null. The ternaries in
     * the static initializer load the named class on first need and reuse it for every later
     * parameter slot of that type. The fields are package-private and static, so code in the same
     * package can read or assign them too.
     */
    static Class _class$psdi$plust$app$contract$PlusTContractServiceRemote;
    static Class _class$java$lang$String;
    static Class _class$psdi$security$UserInfo;
    static Class _class$psdi$mbo$MboRemote;
    static Class _class$java$util$Date;
    static Class _class$psdi$app$contract$ContractServiceRemote;
    static Class _class$psdi$server$AppServiceRemote;
    /**
     * Used only as the lookup class for getName, getURL, isAppService, isSingletonService and
     * restart. This stub never names it in an implements clause.
     */
    static Class _class$psdi$server$ServiceRemote;
    /**
     * Holds the String[] array class. It is loaded by the binary name "[Ljava.lang.String;", which
     * is the form Class.forName expects for array types.
     */
    static Class _class$array$java$lang$String;
    static Class _class$psdi$mbo$MboSetRemote;
    static Class _class$java$util$Vector;

    // Resolves the remote interface methods invoked through this stub.
    static {
        // A single try covers all forty lookups. The first NoSuchMethodException skips every
        // remaining lookup, and the catch turns it into an error. The lookups follow the method
        // names in alphabetical order rather than grouping by interface, so the owner switches
        // between the four interfaces as the block proceeds.
        try {
            // Each lookup starts by choosing the interface to search. The ternary returns the
            // cached Class if it is set; otherwise it loads the class and stores it in the same
            // expression, so each name is resolved at most once. A ClassNotFoundException inside
            // classForName becomes NoClassDefFoundError, which this try does not catch, so class
            // initialization fails.
            Class<?> owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Parameter types for checkReasonExclusion in declaration order: String, String,
            // UserInfo. getMethod needs the exact list, so a reordered or retyped slot makes the
            // lookup throw. The second String slot reads the cache that the first slot just
            // filled.
            Class<?>[] params = new Class[3];
            params[0] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            // Class.getMethod returns only public methods whose name and parameter types match
            // exactly. It also searches the superinterfaces of the owner, so the method may be
            // inherited rather than declared directly on it.
            PlusTContractService_Stub.$method_checkReasonExclusion_0 = owner
                    .getMethod("checkReasonExclusion", params);
            // The owner is evaluated again for every lookup, even when it does not change. After
            // the first load the ternary only reads the cached field, so repeating it costs a
            // field read and no class loading.
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // A fresh array is built for each lookup so that slots from an earlier signature
            // cannot carry over. This is the first lookup that needs MboRemote, so the class is
            // loaded just below and cached for the many later uses.
            params = new Class[1];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            // Pairs with determineMatTransReportDate below, which casts the reply to Date.
            PlusTContractService_Stub.$method_determineMatTransReportDate_1 = owner
                    .getMethod("determineMatTransReportDate", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Two slots, (MboRemote, String), matching mbo followed by dateAttribute in the
            // forwarding method's argument array.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            PlusTContractService_Stub.$method_determineReportDate_2 = owner
                    .getMethod("determineReportDate", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Five slots for findAllComponentCoverage: MboRemote, String, Date, UserInfo,
            // MboRemote. Date is loaded for the first time here. The first and last slots reuse
            // the same MboRemote class, so both of those positions must be MboRemote on the
            // interface.
            params = new Class[5];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[4] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            PlusTContractService_Stub.$method_findAllComponentCoverage_3 = owner
                    .getMethod("findAllComponentCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Four slots for findAllFullCoverage. The order here must mirror the forwarding
            // method's Object array, where date is second and userInfo third.
            params = new Class[4];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[3] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            PlusTContractService_Stub.$method_findAllFullCoverage_4 = owner
                    .getMethod("findAllFullCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Same five-slot shape as the component lookup. getMethod tells findAllItemCoverage
            // and findAllComponentCoverage apart by name alone.
            params = new Class[5];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[4] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            PlusTContractService_Stub.$method_findAllItemCoverage_5 = owner
                    .getMethod("findAllItemCoverage", params);
            // First lookup on ContractServiceRemote instead of the PlusT interface. The class is
            // loaded here and cached for the two later lookups on the same interface.
            owner = PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.app.contract.ContractServiceRemote"));
            // findContracts takes two MboRemote arguments, mbo then ownerMbo. Both slots share the
            // one cached class.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            PlusTContractService_Stub.$method_findContracts_6 = owner.getMethod("findContracts", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // MboRemote, String, Date, UserInfo for findOneComponentCoverage. This is the
            // component lookup without the trailing MboRemote that the findAll form takes.
            params = new Class[4];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_findOneComponentCoverage_7 = owner
                    .getMethod("findOneComponentCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // MboRemote, Date, UserInfo. findOneWOFullCoverage below has the same parameter types,
            // so only the method name separates the two lookups.
            params = new Class[3];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_findOneGenericFullCoverage_8 = owner
                    .getMethod("findOneGenericFullCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Item counterpart of findOneComponentCoverage, with the same four slot types in the
            // same order.
            params = new Class[4];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_findOneItemCoverage_9 = owner
                    .getMethod("findOneItemCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Three slots again, identical to findOneGenericFullCoverage. Because the name
            // differs, getMethod returns a different Method.
            params = new Class[3];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_findOneWOFullCoverage_10 = owner
                    .getMethod("findOneWOFullCoverage", params);
            // Back on ContractServiceRemote for findValidContracts; getContractLine follows on the
            // same interface.
            owner = PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.app.contract.ContractServiceRemote"));
            params = new Class[4];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            // Boolean.TYPE is the class of primitive boolean, which getMethod needs for a boolean
            // parameter. Boolean.class would not match it. A primitive class needs no name lookup
            // and no cache field.
            params[3] = Boolean.TYPE;
            PlusTContractService_Stub.$method_findValidContracts_11 = owner
                    .getMethod("findValidContracts", params);
            owner = PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$app$contract$ContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.app.contract.ContractServiceRemote"));
            // getContractLine takes a single MboRemote. Its stub casts the reply to MboSetRemote,
            // as findContracts does.
            params = new Class[1];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            PlusTContractService_Stub.$method_getContractLine_12 = owner
                    .getMethod("getContractLine", params);
            // First lookup on AppServiceRemote. That class is cached here for the remaining
            // lookups on the same interface.
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            params = new Class[1];
            params[0] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            PlusTContractService_Stub.$method_getCriteria_13 = owner.getMethod("getCriteria", params);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // An empty parameter array selects the no-argument getCurrentState. The matching
            // forwarding method passes null as its argument array.
            PlusTContractService_Stub.$method_getCurrentState_14 = owner
                    .getMethod("getCurrentState", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // getLastMeterReading takes MboRemote then Date. It falls on the PlusT interface
            // between two AppServiceRemote lookups only because of the alphabetical ordering.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            PlusTContractService_Stub.$method_getLastMeterReading_15 = owner
                    .getMethod("getLastMeterReading", params);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // Another no-argument lookup on AppServiceRemote. Its stub unboxes an Integer reply.
            PlusTContractService_Stub.$method_getLiveObjCount_16 = owner
                    .getMethod("getLiveObjCount", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // getMboSet takes String then UserInfo, both classes already cached by earlier
            // lookups.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_getMboSet_17 = owner.getMethod("getMboSet", params);
            // First lookup on ServiceRemote. The class is loaded here and reused for getURL,
            // isAppService, isSingletonService and restart.
            owner = PlusTContractService_Stub._class$psdi$server$ServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$ServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$ServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.ServiceRemote"));
            PlusTContractService_Stub.$method_getName_18 = owner
                    .getMethod("getName", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // No-argument lookup returning a String, on AppServiceRemote.
            PlusTContractService_Stub.$method_getSchemaOwner_19 = owner
                    .getMethod("getSchemaOwner", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // getSetForRelationship has five slots: two Strings, then two String arrays, then
            // UserInfo.
            params = new Class[5];
            params[0] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            // String[] is loaded for the first time here. The next slot then hits the cache.
            params[2] = PlusTContractService_Stub._class$array$java$lang$String != null
                    ? PlusTContractService_Stub._class$array$java$lang$String
                    : (PlusTContractService_Stub._class$array$java$lang$String =
                            PlusTContractService_Stub
                                    .classForName("[Ljava.lang.String;"));
            params[3] = PlusTContractService_Stub._class$array$java$lang$String != null
                    ? PlusTContractService_Stub._class$array$java$lang$String
                    : (PlusTContractService_Stub._class$array$java$lang$String =
                            PlusTContractService_Stub
                                    .classForName("[Ljava.lang.String;"));
            params[4] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_getSetForRelationship_20 = owner
                    .getMethod("getSetForRelationship", params);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // getStateCmdList and getStateList below both take no arguments and return String
            // arrays.
            PlusTContractService_Stub.$method_getStateCmdList_21 = owner
                    .getMethod("getStateCmdList", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            PlusTContractService_Stub.$method_getStateList_22 = owner
                    .getMethod("getStateList", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$ServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$ServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$ServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.ServiceRemote"));
            // getURL, isAppService and isSingletonService are consecutive no-argument lookups on
            // the cached ServiceRemote class.
            PlusTContractService_Stub.$method_getURL_23 = owner
                    .getMethod("getURL", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$ServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$ServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$ServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.ServiceRemote"));
            PlusTContractService_Stub.$method_isAppService_24 = owner
                    .getMethod("isAppService", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$server$ServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$ServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$ServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.ServiceRemote"));
            PlusTContractService_Stub.$method_isSingletonService_25 = owner
                    .getMethod("isSingletonService", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // normalizeDate takes a single Date. Its stub declares no MXException.
            params = new Class[1];
            params[0] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            PlusTContractService_Stub.$method_normalizeDate_26 = owner
                    .getMethod("normalizeDate", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            params = new Class[1];
            // preValidate is the first lookup that takes an MboSetRemote. The class is loaded here
            // and reused by the set-based validation lookups at the end.
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboSetRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboSetRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboSetRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboSetRemote"));
            PlusTContractService_Stub.$method_preValidate_27 = owner.getMethod("preValidate", params);
            owner = PlusTContractService_Stub._class$psdi$server$ServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$ServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$ServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.ServiceRemote"));
            // restart takes no arguments and, like getName, is looked up on ServiceRemote.
            PlusTContractService_Stub.$method_restart_28 = owner
                    .getMethod("restart", new Class[0]);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // rollsDate takes Date, String and a primitive int, in that order.
            params = new Class[3];
            params[0] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            // Integer.TYPE stands for primitive int. The stub boxes its int argument before the
            // call, but the Method still describes an int parameter.
            params[2] = Integer.TYPE;
            PlusTContractService_Stub.$method_rollsDate_29 = owner.getMethod("rollsDate", params);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // Three-argument verifyUser: String, String, UserInfo.
            params = new Class[3];
            params[0] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_verifyUser_30 = owner.getMethod("verifyUser", params);
            owner = PlusTContractService_Stub._class$psdi$server$AppServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$server$AppServiceRemote
                    : (PlusTContractService_Stub._class$psdi$server$AppServiceRemote =
                            PlusTContractService_Stub.classForName("psdi.server.AppServiceRemote"));
            // The seven-argument verifyUser, with its types listed inline instead of through
            // params: String, String, UserInfo, three Strings, then String[]. A wrong slot makes
            // getMethod throw, and the catch then fails the whole class load, not just this
            // overload.
            PlusTContractService_Stub.$method_verifyUser_31 = owner
                    .getMethod("verifyUser", new Class[] { PlusTContractService_Stub._class$java$lang$String != null
                            ? PlusTContractService_Stub._class$java$lang$String
                            : (PlusTContractService_Stub._class$java$lang$String =
                                    PlusTContractService_Stub.classForName("java.lang.String")),
                            PlusTContractService_Stub._class$java$lang$String != null
                                    ? PlusTContractService_Stub._class$java$lang$String
                                    : (PlusTContractService_Stub._class$java$lang$String =
                                            PlusTContractService_Stub.classForName("java.lang.String")),
                            PlusTContractService_Stub._class$psdi$security$UserInfo != null
                                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                                            PlusTContractService_Stub.classForName("psdi.security.UserInfo")),
                            PlusTContractService_Stub._class$java$lang$String != null
                                    ? PlusTContractService_Stub._class$java$lang$String
                                    : (PlusTContractService_Stub._class$java$lang$String =
                                            PlusTContractService_Stub.classForName("java.lang.String")),
                            PlusTContractService_Stub._class$java$lang$String != null
                                    ? PlusTContractService_Stub._class$java$lang$String
                                    : (PlusTContractService_Stub._class$java$lang$String =
                                            PlusTContractService_Stub.classForName("java.lang.String")),
                            PlusTContractService_Stub._class$java$lang$String != null
                                    ? PlusTContractService_Stub._class$java$lang$String
                                    : (PlusTContractService_Stub._class$java$lang$String =
                                            PlusTContractService_Stub.classForName("java.lang.String")),
                            PlusTContractService_Stub._class$array$java$lang$String != null
                                    ? PlusTContractService_Stub._class$array$java$lang$String
                                    : (PlusTContractService_Stub._class$array$java$lang$String =
                                            PlusTContractService_Stub.classForName("[Ljava.lang.String;"))
                    });
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // viewAllComponentCoverage takes MboRemote, String, Date, UserInfo, Vector. Vector is
            // loaded for the first time in its last slot.
            params = new Class[5];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[4] = PlusTContractService_Stub._class$java$util$Vector != null
                    ? PlusTContractService_Stub._class$java$util$Vector
                    : (PlusTContractService_Stub._class$java$util$Vector =
                            PlusTContractService_Stub.classForName("java.util.Vector"));
            PlusTContractService_Stub.$method_viewAllComponentCoverage_32 = owner
                    .getMethod("viewAllComponentCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Four slots for viewAllFullCoverage. The Vector comes fourth because there is no
            // String.
            params = new Class[4];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[2] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[3] = PlusTContractService_Stub._class$java$util$Vector != null
                    ? PlusTContractService_Stub._class$java$util$Vector
                    : (PlusTContractService_Stub._class$java$util$Vector =
                            PlusTContractService_Stub.classForName("java.util.Vector"));
            PlusTContractService_Stub.$method_viewAllFullCoverage_33 = owner
                    .getMethod("viewAllFullCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Same five-slot shape as viewAllComponentCoverage. getMethod tells them apart by name
            // alone.
            params = new Class[5];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$java$lang$String != null
                    ? PlusTContractService_Stub._class$java$lang$String
                    : (PlusTContractService_Stub._class$java$lang$String =
                            PlusTContractService_Stub.classForName("java.lang.String"));
            params[2] = PlusTContractService_Stub._class$java$util$Date != null
                    ? PlusTContractService_Stub._class$java$util$Date
                    : (PlusTContractService_Stub._class$java$util$Date =
                            PlusTContractService_Stub.classForName("java.util.Date"));
            params[3] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            params[4] = PlusTContractService_Stub._class$java$util$Vector != null
                    ? PlusTContractService_Stub._class$java$util$Vector
                    : (PlusTContractService_Stub._class$java$util$Vector =
                            PlusTContractService_Stub.classForName("java.util.Vector"));
            PlusTContractService_Stub.$method_viewAllItemCoverage_34 = owner
                    .getMethod("viewAllItemCoverage", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // MboRemote form of warrantyActualLaborValidation.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_warrantyActualLaborValidation_35 = owner
                    .getMethod("warrantyActualLaborValidation", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // MboSetRemote form of the same name. getMethod tells the overloads apart by parameter
            // type, and the result goes into a separate field.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboSetRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboSetRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboSetRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboSetRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_warrantyActualLaborValidation_36 = owner
                    .getMethod("warrantyActualLaborValidation", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Single-MboRemote form of warrantyActualMaterialValidation.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_warrantyActualMaterialValidation_37 = owner
                    .getMethod("warrantyActualMaterialValidation", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // MboSetRemote form of warrantyActualMaterialValidation, kept in its own field.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboSetRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboSetRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboSetRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboSetRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_warrantyActualMaterialValidation_38 = owner
                    .getMethod("warrantyActualMaterialValidation", params);
            owner = PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote != null
                    ? PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote
                    : (PlusTContractService_Stub._class$psdi$plust$app$contract$PlusTContractServiceRemote =
                            PlusTContractService_Stub.classForName(
                                    "psdi.plust.app.contract.PlusTContractServiceRemote"));
            // Last lookup: warrantyPurchaseLineValidation, which exists only in the MboSetRemote
            // form.
            params = new Class[2];
            params[0] = PlusTContractService_Stub._class$psdi$mbo$MboSetRemote != null
                    ? PlusTContractService_Stub._class$psdi$mbo$MboSetRemote
                    : (PlusTContractService_Stub._class$psdi$mbo$MboSetRemote =
                            PlusTContractService_Stub.classForName("psdi.mbo.MboSetRemote"));
            params[1] = PlusTContractService_Stub._class$psdi$security$UserInfo != null
                    ? PlusTContractService_Stub._class$psdi$security$UserInfo
                    : (PlusTContractService_Stub._class$psdi$security$UserInfo =
                            PlusTContractService_Stub.classForName("psdi.security.UserInfo"));
            PlusTContractService_Stub.$method_warrantyPurchaseLineValidation_39 = owner
                    .getMethod("warrantyPurchaseLineValidation", params);
        }
        catch (NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so it leaves class initialization without being
            // wrapped. After that the stub class cannot be used, and later attempts to use it fail
            // with NoClassDefFoundError. The message is fixed text and does not name the missing
            // method.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * Takes the RemoteRef that carries calls to the server object. RemoteStub stores it in the
     * inherited ref field that every forwarding method uses. No lookups happen here, because the
     * static initializer has already run by the time a constructor can be called.
     */
    public PlusTContractService_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends orgId, reason and userInfo in the order of the lookup, then unboxes the reply. The
     * cast happens inside the try. A reply of another type therefore raises ClassCastException,
     * and a null reply raises NullPointerException during unboxing. Both are RuntimeExceptions and
     * leave through the first catch unchanged.
     */
    public boolean checkReasonExclusion(String orgId, String reason, UserInfo userInfo)
            throws RemoteException, MXException {
        try {
            // The long argument is the operation hash that RemoteRef.invoke uses to identify the
            // method. It belongs to this exact signature and has to change whenever the signature
            // does.
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_checkReasonExclusion_0,
                    new Object[] {orgId, reason, userInfo}, 5470688067556868660L);
        }
        catch (RuntimeException e) {
            // RuntimeException is caught first so that the final catch for Exception does not wrap
            // unchecked failures.
            throw e;
        }
        catch (RemoteException e) {
            // RemoteException, including transport failures raised inside invoke, passes through
            // as the method declares.
            throw e;
        }
        catch (MXException e) {
            // An MXException passes through as the method declares.
            throw e;
        }
        catch (Exception e) {
            // Every other checked exception is wrapped here. UnexpectedException extends
            // RemoteException, so a caller that handles RemoteException also handles this case.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by name for the Class caches. It turns ClassNotFoundException into
     * NoClassDefFoundError so the static initializer can call it, since that initializer cannot
     * throw checked exceptions. Only the message is carried over into the new error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Forwards one MboRemote and casts the reply to Date. No unboxing takes place, so a null reply
     * is returned as null.
     */
    public Date determineMatTransReportDate(MboRemote mbo) throws RemoteException, MXException {
        try {
            return (Date) this.ref.invoke(this, PlusTContractService_Stub.$method_determineMatTransReportDate_1,
                    new Object[] {mbo}, 5468104351601196870L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * mbo then dateAttribute, in the slot order of the lookup. As with the other Date methods, a
     * null reply passes straight through the cast.
     */
    public Date determineReportDate(MboRemote mbo, String dateAttribute) throws RemoteException, MXException {
        try {
            return (Date) this.ref.invoke(this, PlusTContractService_Stub.$method_determineReportDate_2,
                    new Object[] {mbo, dateAttribute}, 6085714633849460567L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void: the value returned by invoke is discarded. Both MboRemote parameters share one type,
     * so swapping mbo and srcForPlustWarrTrans at a call site would still compile and would reach
     * the server in the wrong positions.
     */
    public void findAllComponentCoverage(MboRemote mbo, String plustcomp, Date date, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_findAllComponentCoverage_3,
                    new Object[] {mbo, plustcomp, date, userInfo, srcForPlustWarrTrans}, -7153534438033766122L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Four arguments, matching the (MboRemote, Date, UserInfo, MboRemote) lookup. It has no String
     * argument, unlike the item and component variants.
     */
    public void findAllFullCoverage(MboRemote mbo, Date date, UserInfo userInfo, MboRemote srcForPlustWarrTrans)
            throws RemoteException, MXException {
        // The argument array order mbo, date, userInfo, srcForPlustWarrTrans must match the
        // four-slot lookup. The value returned by invoke is ignored.
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_findAllFullCoverage_4,
                    new Object[] {mbo, date, userInfo, srcForPlustWarrTrans}, -8494238183803450250L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards exactly like findAllComponentCoverage, with assetid in the String slot. It uses its
     * own Method field and hash, so the two cannot share a field.
     */
    public void findAllItemCoverage(MboRemote mbo, String assetid, Date date, UserInfo userInfo,
            MboRemote srcForPlustWarrTrans) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_findAllItemCoverage_5,
                    new Object[] {mbo, assetid, date, userInfo, srcForPlustWarrTrans}, -8814499408307240023L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The throws clause lists MXException before RemoteException. The order in a throws clause has
     * no effect, and the catch chain matches the other methods. The reply is cast to MboSetRemote.
     */
    public MboSetRemote findContracts(MboRemote mbo, MboRemote ownerMbo) throws MXException, RemoteException {
        try {
            return (MboSetRemote) this.ref.invoke(this, PlusTContractService_Stub.$method_findContracts_6,
                    new Object[] {mbo, ownerMbo}, -1997085861811133720L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * mbo, plustcomp, date and userInfo fill the four slots in order. The boolean result is
     * unboxed from a Boolean reply, so a null reply fails with NullPointerException inside the
     * try.
     */
    public boolean findOneComponentCoverage(MboRemote mbo, String plustcomp, Date date, UserInfo userInfo)
            throws RemoteException, MXException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_findOneComponentCoverage_7,
                    new Object[] {mbo, plustcomp, date, userInfo}, 3020419745908625962L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Three-argument form without a String argument. Its hash differs from findOneWOFullCoverage even
     * though the parameter types are identical.
     */
    public boolean findOneGenericFullCoverage(MboRemote mbo, Date date, UserInfo userInfo) throws RemoteException, MXException {
        // The argument array is the same as in findOneWOFullCoverage. Only the Method and hash
        // passed to invoke select which remote operation runs.
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_findOneGenericFullCoverage_8,
                    new Object[] {mbo, date, userInfo}, 7156038193869028989L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Item form of the single-coverage check. assetid takes the String slot, and the reply is
     * unboxed from Boolean.
     */
    public boolean findOneItemCoverage(MboRemote mbo, String assetid, Date date, UserInfo userInfo)
            throws RemoteException, MXException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_findOneItemCoverage_9,
                    new Object[] {mbo, assetid, date, userInfo}, 5146972394260402345L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards mbo, date and userInfo with its own Method and hash. findOneGenericFullCoverage has
     * the matching parameter types.
     */
    public boolean findOneWOFullCoverage(MboRemote mbo, Date date, UserInfo userInfo) throws RemoteException, MXException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_findOneWOFullCoverage_10,
                    new Object[] {mbo, date, userInfo}, 5296276887076259185L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * flag is boxed with new Boolean because the argument array holds only objects. The reply is
     * cast to a raw Vector, and its element types are not checked.
     */
    public Vector findValidContracts(MboRemote mbo, String contractType, String status, boolean flag)
            throws MXException, RemoteException {
        try {
            return (Vector) this.ref.invoke(this, PlusTContractService_Stub.$method_findValidContracts_11,
                    new Object[] {mbo, contractType, status, new Boolean(flag)}, -6806109459413758191L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one MboRemote and casts the reply to MboSetRemote. A null reply is returned as
     * null.
     */
    public MboSetRemote getContractLine(MboRemote mbo) throws MXException, RemoteException {
        try {
            return (MboSetRemote) this.ref.invoke(this, PlusTContractService_Stub.$method_getContractLine_12,
                    new Object[] {mbo}, -4848001840189073980L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so the catch chain has no MXException branch. An MXException
     * reaching this point falls into the last catch and is wrapped in UnexpectedException. The
     * same applies to every method here whose throws clause omits MXException.
     */
    public String getCriteria(String criteriaName) throws RemoteException {
        try {
            return (String) this.ref.invoke(this, PlusTContractService_Stub.$method_getCriteria_13,
                    new Object[] {criteriaName}, -5989158361157245733L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments, so invoke receives null rather than an empty array, matching the Class[0]
     * lookup.
     */
    public String getCurrentState() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, PlusTContractService_Stub.$method_getCurrentState_14, null,
                    5979834270575960167L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The double result is unboxed from a Double reply. A null reply or one of another type fails
     * as a RuntimeException and passes through without being wrapped.
     */
    public double getLastMeterReading(MboRemote mbo, Date date) throws RemoteException, MXException {
        try {
            return (Double) this.ref.invoke(this, PlusTContractService_Stub.$method_getLastMeterReading_15,
                    new Object[] {mbo, date}, 6834604964124423553L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments. The int result is unboxed from an Integer reply, so a null reply fails with
     * NullPointerException.
     */
    public int getLiveObjCount() throws RemoteException {
        try {
            return (Integer) this.ref.invoke(this, PlusTContractService_Stub.$method_getLiveObjCount_16, null,
                    -6537857020604813065L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * objectName then userInfo. The reply is cast to MboSetRemote.
     */
    public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws RemoteException, MXException {
        try {
            return (MboSetRemote) this.ref.invoke(this, PlusTContractService_Stub.$method_getMboSet_17,
                    new Object[] {objectName, userInfo}, -5550711175416571367L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument forward that casts the reply to String, with the short catch chain.
     */
    public String getName() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, PlusTContractService_Stub.$method_getName_18, null,
                    6317137956467216454L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getName: null arguments, a String cast, and no MXException branch.
     */
    public String getSchemaOwner() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, PlusTContractService_Stub.$method_getSchemaOwner_19, null,
                    8347097484602420354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * attributes and values travel as two separate array arguments. The stub does not compare
     * their lengths.
     */
    public MboSetRemote getSetForRelationship(String objectName, String relationship, String[] attributes,
            String[] values, UserInfo userInfo) throws RemoteException, MXException {
        try {
            return (MboSetRemote) this.ref.invoke(this, PlusTContractService_Stub.$method_getSetForRelationship_20,
                    new Object[] {objectName, relationship, attributes, values, userInfo}, -4380067798835489152L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to String[]. A null reply is returned as null.
     */
    public String[] getStateCmdList() throws RemoteException {
        try {
            return (String[]) this.ref.invoke(this, PlusTContractService_Stub.$method_getStateCmdList_21, null,
                    -1872494375285609980L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getStateCmdList, but using its own Method and hash.
     */
    public String[] getStateList() throws RemoteException {
        try {
            return (String[]) this.ref.invoke(this, PlusTContractService_Stub.$method_getStateList_22, null,
                    -644299949192447009L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No-argument forward on the ServiceRemote method, returning the reply cast to String.
     */
    public String getURL() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, PlusTContractService_Stub.$method_getURL_23, null,
                    -1842225981409839707L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is unboxed from Boolean. This method has no MXException branch.
     */
    public boolean isAppService() throws RemoteException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_isAppService_24, null,
                    6198315342968748672L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as isAppService, but with its own Method and hash.
     */
    public boolean isSingletonService() throws RemoteException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_isSingletonService_25, null,
                    1982340891497496779L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes a Date and casts the reply to Calendar. It declares no MXException, so the short catch
     * chain applies.
     */
    public Calendar normalizeDate(Date date) throws RemoteException {
        try {
            return (Calendar) this.ref.invoke(this, PlusTContractService_Stub.$method_normalizeDate_26,
                    new Object[] {date}, -4870889058635394680L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one MboSetRemote. The method is void, so nothing comes back except exceptions.
     */
    public void preValidate(MboSetRemote mboSet) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_preValidate_27, new Object[] {mboSet},
                    694121618194372526L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments and no result: the argument array is null and the reply is ignored. Only
     * RuntimeException and RemoteException pass through unchanged.
     */
    public void restart() throws RemoteException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_restart_28, null, -2563244869731757367L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * amount is boxed with new Integer to fit the Object array, although the looked-up Method
     * lists a primitive int slot. The reply is cast to Date.
     */
    public Date rollsDate(Date date, String unit, int amount) throws RemoteException, MXException {
        try {
            return (Date) this.ref.invoke(this, PlusTContractService_Stub.$method_rollsDate_29,
                    new Object[] {date, unit, new Integer(amount)}, -6166057756302550753L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Three-argument void form. The compiler chooses between this and the seven-argument overload
     * at the call site, before any remote call is made.
     */
    public void verifyUser(String user, String password, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_verifyUser_30, new Object[] {user, password, userInfo},
                    -143553093032805425L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The seven arguments go in the lookup's order, ending with params as the String[]. The reply
     * is unboxed from Boolean.
     */
    public boolean verifyUser(String user, String password, UserInfo userInfo, String reason, String application,
            String option, String[] params) throws RemoteException, MXException {
        try {
            return (Boolean) this.ref.invoke(this, PlusTContractService_Stub.$method_verifyUser_31,
                    new Object[] {user, password, userInfo, reason, application, option, params},
                    -2035776150235786348L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void forward with results in the last slot. This stub returns nothing and reads nothing back
     * on its own.
     */
    public void viewAllComponentCoverage(MboRemote mbo, String component, Date date, UserInfo userInfo, Vector results)
            throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_viewAllComponentCoverage_32,
                    new Object[] {mbo, component, date, userInfo, results}, 1257685336698821945L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as viewAllComponentCoverage minus the component. The vector is the fourth
     * argument here.
     */
    public void viewAllFullCoverage(MboRemote mbo, Date date, UserInfo userInfo, Vector results)
            throws RemoteException, MXException {
        // The argument order mbo, date, userInfo, results must match the four-slot lookup above.
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_viewAllFullCoverage_33,
                    new Object[] {mbo, date, userInfo, results}, -6940301475590413921L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same forwarding as viewAllComponentCoverage, with assetid in the String slot and a separate
     * Method and hash.
     */
    public void viewAllItemCoverage(MboRemote mbo, String assetid, Date date, UserInfo userInfo, Vector results)
            throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_viewAllItemCoverage_34,
                    new Object[] {mbo, assetid, date, userInfo, results}, -8877728810823463920L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * MboRemote form. The MboSetRemote overload below uses a different Method and hash.
     */
    public void warrantyActualLaborValidation(MboRemote mbo, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_warrantyActualLaborValidation_35,
                    new Object[] {mbo, userInfo}, -2306444234209872736L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Set form of the labor validation. It is selected at compile time when the argument's static
     * type is MboSetRemote.
     */
    public void warrantyActualLaborValidation(MboSetRemote mboSet, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_warrantyActualLaborValidation_36,
                    new Object[] {mboSet, userInfo}, -3784063443113149671L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-MboRemote material validation, a void forward with the full catch chain.
     */
    public void warrantyActualMaterialValidation(MboRemote mbo, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_warrantyActualMaterialValidation_37,
                    new Object[] {mbo, userInfo}, -2957678018354487085L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * MboSetRemote form of the material validation, with its own Method and hash.
     */
    public void warrantyActualMaterialValidation(MboSetRemote mboSet, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_warrantyActualMaterialValidation_38,
                    new Object[] {mboSet, userInfo}, -3762081760982396521L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Set-based forward with the same catch chain. This operation has no single-MboRemote
     * overload.
     */
    public void warrantyPurchaseLineValidation(MboSetRemote mboSet, UserInfo userInfo) throws RemoteException, MXException {
        try {
            this.ref.invoke(this, PlusTContractService_Stub.$method_warrantyPurchaseLineValidation_39,
                    new Object[] {mboSet, userInfo}, -5361670805333976868L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
