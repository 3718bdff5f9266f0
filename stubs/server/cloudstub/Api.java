/*
 * Stand-in for the app's cloud server, for tests and the start (not part of the app).
 * Api: one small handler per request code the app sends (ACTION), working on the Store. Builds the
 * reply envelope {REQ_STATUS, ERRORS, USER_MESSAGES, RESPONSE_VALUES} read by Utilities.processCloudResult.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static cloudstub.Store.num;
import static cloudstub.Store.out;
import static cloudstub.Store.outAll;
import static cloudstub.Store.str;

final class Api {

    /** A request the server turns down: REQ_STATUS N with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** The parameters of one request, the session user (or null) and the uploaded file's URL (or null). */
    final class Req {
        final Map<String, String> p;
        final JsonObject user;
        final String fileUrl;
        String userMessage = "";

        Req(Map<String, String> p, JsonObject user, String fileUrl) {
            this.p = p;
            this.user = user;
            this.fileUrl = fileUrl;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            String v = get(k);
            if (v.isEmpty()) throw new Fail("Missing parameter " + k + ".");
            return v;
        }

        JsonObject obj(String k) {
            JsonElement e;
            try {
                e = JsonParser.parseString(need(k));
            } catch (RuntimeException ex) {
                throw new Fail("Parameter " + k + " is not valid JSON.");
            }
            if (!e.isJsonObject()) throw new Fail("Missing parameter " + k + ".");
            return Store.sent(e).getAsJsonObject();
        }

        String me() {
            if (user == null) throw new Fail("Please log in first.");
            return str(user, "userCode");
        }

        /** False only when the request's MODIFIED_ON is a number and the record is not newer. */
        boolean changed(JsonObject o) {
            long since = num(get("MODIFIED_ON"));
            long mo = num(str(o, "modifiedOn"));
            return since < 0 || mo < 0 || mo > since;
        }
    }

    interface Handler {
        void handle(Req r, JsonObject out);
    }

    private final Store s;
    private final Map<String, Handler> h = new HashMap<>();

    Api(Store store) {
        this.s = store;
        account();
        organizations();
        personal();
        newsAndPlaces();
        orgContent();
        shopping();
        community();
    }

    /** Answers one request (ajaxCall or upload) with the reply envelope. */
    JsonObject call(Map<String, String> params, String fileUrl) {
        JsonObject env = new JsonObject();
        JsonObject values = new JsonObject();
        JsonArray errors = new JsonArray();
        String userMessage = "";
        try {
            String action = params.getOrDefault("ACTION", "");
            Handler handler = h.get(action);
            if (handler == null) throw new Fail("Unknown request " + action + ".");
            JsonObject user = s.user(params.get("USER_ID"));
            boolean open = "N".equals(params.get("IS_LOGIN_REQUIRED")) || action.equals("cmn_login") || action.equals("pfl_logout");
            if (user == null && !open) throw new Fail("Your session is not known to the server. Please log in again.");
            Req r = new Req(params, user, fileUrl);
            synchronized (s) {
                handler.handle(r, values);
            }
            userMessage = r.userMessage;
        } catch (Fail f) {
            errors.add(f.getMessage());
            values = new JsonObject();
        }
        env.addProperty("REQ_STATUS", errors.size() == 0 ? "Y" : "N");
        env.add("ERRORS", errors);
        env.addProperty("USER_MESSAGES", userMessage);
        env.add("RESPONSE_VALUES", values);
        return env;
    }

    // ---------------------------------------------------------------- helpers

    /** A list code: records of coll whose fields equal the given request parameters (pairs param, field), newer than MODIFIED_ON. */
    private Handler list(String coll, String... paramField) {
        return (r, out) -> {
            List<String> want = new ArrayList<>();
            for (int i = 0; i < paramField.length; i += 2) want.add(r.need(paramField[i]));
            out.add("LIST", outAll(s.find(coll, o -> {
                for (int i = 0; i < paramField.length; i += 2) {
                    if (!want.get(i / 2).equals(str(o, paramField[i + 1]))) return false;
                }
                return r.changed(o);
            })));
            out.addProperty("MODIFIED_ON", s.now());
        };
    }

    /** A paged list code answering everything at once: CODE "N" = last page. */
    private Handler allPages(Handler list) {
        return (r, out) -> {
            list.handle(r, out);
            out.addProperty("CODE", "N");
        };
    }

    /** One record by its code in CODE. */
    private Handler byCode(String coll, String what, Function<JsonObject, JsonObject> view) {
        return (r, out) -> {
            JsonObject o = s.first(coll, "code", r.need("CODE"));
            if (o == null) throw new Fail("No " + what + " with code " + r.get("CODE") + ".");
            out.add("OBJECT", view.apply(o));
        };
    }

    /** Refresh of one record: OBJECT when newer than MODIFIED_ON, null when unchanged, STATUS REMOVED when gone. */
    private Handler refresh(String coll, Function<JsonObject, JsonObject> view) {
        return (r, out) -> {
            String code = r.need("CODE");
            JsonObject o = s.first(coll, "code", code);
            if (o == null) {
                out.addProperty("STATUS", "REMOVED");
                out.addProperty("CODE", code);
            } else {
                out.add("OBJECT", r.changed(o) ? view.apply(o) : JsonNull.INSTANCE);
            }
            out.addProperty("MODIFIED_ON", s.now());
        };
    }

    /** Copies the app's fields of src onto dst (the server's own "_" keys and the code stay). */
    private static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().equals("code")) dst.add(e.getKey(), e.getValue());
        }
    }

    private JsonObject owned(String coll, String code, String me, String what) {
        JsonObject o = s.first(coll, "code", code);
        if (o == null || !me.equals(str(o, "_owner"))) throw new Fail("Unknown " + what + ".");
        return o;
    }

    private JsonObject org(String id) {
        JsonObject org = s.orgs.get(id);
        if (org == null) {
            for (JsonObject o : s.orgs.values()) {
                if (str(o.getAsJsonObject("ORGANIZATION_DETAILS"), "orgCode").equalsIgnoreCase(id)) org = o;
            }
        }
        if (org == null) throw new Fail("No organization with code " + id + ".");
        return org;
    }

    private static String orgId(JsonObject org) {
        return str(org.getAsJsonObject("ORGANIZATION_DETAILS"), "orgId");
    }

    private List<JsonObject> orgLists() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.orgs.values()) l.add(o.getAsJsonObject("ORGANIZATION_LIST"));
        return l;
    }

    /** The org's blocks; the user's own settings for it (pfl_editOrgSettings), all on until set. */
    private void orgBlocks(JsonObject org, String me, JsonObject out) {
        out.add("ORGANIZATION_DETAILS", org.get("ORGANIZATION_DETAILS").deepCopy());
        JsonObject uo = new JsonObject();
        uo.addProperty("orgId", orgId(org));
        List<JsonObject> saved = s.find("userOrgPreferences", o -> me.equals(str(o, "_owner")) && orgId(org).equals(str(o, "orgId")));
        for (String k : new String[]{"emails", "sms", "appNotifs", "birthNotifs", "festNotifs", "offers", "queries", "surveys", "news", "dailyActivityNotif"}) {
            uo.addProperty(k, saved.isEmpty() || saved.get(0).get(k).getAsBoolean());
        }
        out.add("USER_ORG_PREFERENCES", uo);
        out.add("ORG_USER_PREFERENCES", org.get("ORG_USER_PREFERENCES").deepCopy());
        out.add("ORGANIZATION_LIST", org.get("ORGANIZATION_LIST").deepCopy());
        out.add("ORGANISATION_PREFERENCE", org.get("ORGANISATION_PREFERENCE").deepCopy());
    }

    private static String fullName(JsonObject u) {
        return (str(u, "firstName") + " " + str(u, "lastName")).trim();
    }

    /** A pending message for userCode in the push payload form (protocol.md 8). */
    private void push(String userCode, int updateType, JsonObject data) {
        if (s.user(userCode) == null) return;
        JsonObject m = new JsonObject();
        m.addProperty("NOTIF_TYPE", "UPDATE");
        m.addProperty("MESSAGE_ID", "M" + s.nextCode());
        m.addProperty("USER_ID", userCode);
        m.addProperty("CGM", "N");
        m.addProperty("LAST_NOTIF_ID", "");
        m.addProperty("ORG_ID", "");
        m.addProperty("UPDATE_TYPE", Integer.toString(updateType));
        m.add("UPDATE_DATA", out(data));
        s.addPending(userCode, m);
    }

    // ---------------------------------------------------------------- 2.1 account

    private void loginReply(JsonObject u, JsonObject out) {
        JsonObject org = org(str(u, "primaryOrgId"));
        out.addProperty("USER_ID", str(u, "userCode"));
        JsonObject uo = out(u);
        uo.addProperty("fullName", fullName(u));
        uo.addProperty("orgName", str(org.getAsJsonObject("ORGANIZATION_DETAILS"), "orgName"));
        out.add("USER_OBJECT", uo);
        JsonObject ad = s.first("appAds", "adFor", "DASHBOARD");
        if (ad == null) throw new Fail("No advertisement is set up on the server.");
        out.add("APP_AD_OBJECT", out(ad));
        JsonObject sponsor = s.first("appAds", "adFor", "SPONSOR");
        if (sponsor != null) out.add("APP_SPONSOR_AD_OBJECT", out(sponsor));
        JsonObject cfg = org.getAsJsonObject("ORG_USER_PREFERENCES");
        JsonObject pref = new JsonObject();
        pref.addProperty("orgId", orgId(org));
        for (String k : new String[]{"news", "surveys", "queries", "information", "document"}) pref.add(k, cfg.get(k));
        for (String k : new String[]{"appHeaderTitle", "appLogo", "headerTagLine"}) pref.addProperty(k, str(cfg, k));
        pref.addProperty("mobBg", "");
        out.add("PRIMARY_ORG_APP_PREFERENCES", pref);
        JsonObject blocks = new JsonObject();
        orgBlocks(org, str(u, "userCode"), blocks);
        out.add("ORGANIZATION_DETAILS", blocks.get("ORGANIZATION_DETAILS"));
        out.add("USER_ORG_PREFERENCES", blocks.get("USER_ORG_PREFERENCES"));
    }

    private void account() {
        h.put("cmn_login", (r, out) -> {
            JsonObject u = s.first("users", "loginId", r.need("loginId"));
            if (u == null || !str(u, "_password").equals(r.need("PASSWORD"))) throw new Fail("Wrong login id or password.");
            loginReply(u, out);
        });
        h.put("cmn_checkUniqueLoginId", (r, out) -> {
            String id = r.need("loginId");
            if (s.first("users", "loginId", id) != null) throw new Fail("The login id " + id + " is already taken.");
            out.addProperty("SUCCESS_MSG", "The login id " + id + " is available.");
        });
        h.put("cmn_addNewUser", (r, out) -> {
            String id = r.need("loginId");
            String password = r.need("PASSWORD");
            r.need("firstName");
            if (s.first("users", "loginId", id) != null) throw new Fail("The login id " + id + " is already taken.");
            JsonObject u = new JsonObject();
            u.addProperty("userCode", s.nextCode());
            u.addProperty("primaryOrgId", "24");
            u.addProperty("profileImg", "");
            for (String k : new String[]{"loginId", "firstName", "middleName", "lastName", "dob", "age", "gender", "religion", "profession",
                    "maritalStatus", "address1stLine", "address2ndLine", "landline", "mobile1", "mobile2", "email1", "email2",
                    "facebookId", "tweeterId", "pincode", "languageCode", "constituencyRepresentText"}) {
                u.addProperty(k, r.get(k));
            }
            for (String k : new String[]{"mobileNotif", "smsNotif", "emailNotif", "advertisement"}) u.addProperty(k, true);
            u.addProperty("_password", password);
            u.addProperty("_regToken", r.get("gcmRegId"));
            u.addProperty("_constituency", r.get("OBJECT"));
            JsonArray orgs = new JsonArray();
            orgs.add("24");
            u.add("_orgs", orgs);
            s.add("users", u);
            loginReply(u, out);
        });
        h.put("cmn_forgotPassword", (r, out) -> {
            String[] keys = {"loginId", "userCode", "mobile1", "email1"};
            boolean any = false;
            for (String k : keys) any |= !r.get(k).isEmpty();
            if (!any) throw new Fail("Give the login id, user code, mobile number or email.");
            List<JsonObject> found = s.find("users", u -> {
                for (String k : keys) if (!r.get(k).isEmpty() && !r.get(k).equalsIgnoreCase(str(u, k))) return false;
                return true;
            });
            if (found.isEmpty()) throw new Fail("No user matches the given details.");
            JsonObject u = found.get(0);
            String to = str(u, "email1").isEmpty() ? str(u, "mobile1") : str(u, "email1");
            r.userMessage = "A link to reset the password of " + str(u, "loginId") + " has been sent to " + to + ".";
        });
        h.put("pfl_logout", (r, out) -> {
            if (r.user == null) return;
            JsonObject l = new JsonObject();
            l.addProperty("userCode", r.me());
            l.addProperty("at", s.now());
            s.add("logouts", l);
        });
        h.put("pfl_personalDtlEdit", (r, out) -> {
            r.me();
            r.need("firstName");
            for (String k : new String[]{"firstName", "middleName", "lastName", "dob", "gender", "maritalStatus", "profession", "orgName"}) {
                r.user.addProperty(k, r.get(k));
            }
            JsonObject d = new JsonObject();
            for (String k : new String[]{"firstName", "middleName", "lastName", "dob", "age", "gender", "religion", "profession", "orgName", "maritalStatus", "loginId"}) {
                d.addProperty(k, str(r.user, k));
            }
            d.addProperty("fullName", fullName(r.user));
            out.add("PERSONAL_DETAILS", d);
        });
        h.put("pfl_configDtlEdit", (r, out) -> {
            r.me();
            JsonObject d = new JsonObject();
            for (String k : new String[]{"mobileNotif", "smsNotif", "emailNotif", "advertisement"}) {
                r.user.addProperty(k, Boolean.parseBoolean(r.need(k)));
                d.addProperty(k, Boolean.parseBoolean(r.get(k)));
            }
            r.user.addProperty("languageCode", r.get("languageCode"));
            d.addProperty("languageCode", r.get("languageCode"));
            out.add("CONFIG_DETAILS", d);
        });
        h.put("pfl_chngPaswdSubmit", (r, out) -> {
            r.me();
            if (!str(r.user, "_password").equals(r.need("oldPassword"))) throw new Fail("The old password is wrong.");
            if (!r.need("newPassword").equals(r.need("confirmPassword"))) throw new Fail("The new passwords do not match.");
            r.user.addProperty("_password", r.get("newPassword"));
        });
        h.put("pfl_contactDtlEdit", (r, out) -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"email1", "email2", "mobile1", "mobile2", "landline", "address1stLine", "address2ndLine", "pincode", "facebookId", "tweeterId"}) {
                r.user.addProperty(k, r.get(k));
                d.addProperty(k, r.get(k));
            }
            out.add("CONTACT_DETAILS", d);
        });
        h.put("pfl_profileImageEdit", (r, out) -> {
            if (r.fileUrl == null) throw new Fail("No image received.");
            r.user.addProperty("profileImg", r.fileUrl);
            out.addProperty("profileImg", r.fileUrl);
        });
        h.put("cmn_viewNotif", (r, out) -> {
            String me = r.me();
            JsonObject d = new JsonObject();
            long last = -1;
            for (JsonObject n : s.coll("notifications")) last = Math.max(last, num(str(n, "code")));
            d.addProperty("LAST_NOTIF_ID", last < 0 ? "" : Long.toString(last));
            d.add("LIST", outAll(s.find("notifications", n -> str(n, "_user").isEmpty() || me.equals(str(n, "_user")))));
            out.add("NOTIFICATION_DATA", d);
        });
        h.put("cmn_fcmAndroidTokenRefresh", (r, out) ->
                r.user.addProperty("_regToken", r.get("regToken").isEmpty() ? r.need("CODE") : r.get("regToken")));
        h.put("cmn_checkUserPendingMsg", (r, out) -> {
            JsonArray l = new JsonArray();
            for (String m : s.takePending(r.need("CODE"))) l.add(m);
            out.add("LIST", l);
        });
    }

    // ---------------------------------------------------------------- 2.2 organizations

    private void organizations() {
        Handler refreshOrg = (r, out) -> {
            JsonObject org = org(r.need("ORG_ID"));
            String stamp = str(org.getAsJsonObject("ORGANIZATION_LIST"), "modifiedOn");
            out.addProperty("MODIFIED_ON", stamp);
            if ("Y".equals(r.get("IS_MODIFIED_ON_CHECK")) && num(r.get("MODIFIED_ON")) >= num(stamp)) return;
            orgBlocks(org, r.me(), out);
            String type = str(org.getAsJsonObject("ORGANIZATION_DETAILS"), "type");
            if ("2".equals(type)) out.add("STUDENT_LIST", org.has("STUDENT_LIST") ? org.get("STUDENT_LIST").deepCopy() : new JsonArray());
            if ("4".equals(type)) out.add("SHOP_ORGANISATION_PREFERENCE", org.get("SHOP_ORGANISATION_PREFERENCE").deepCopy());
        };
        h.put("org_refreshGenOrg", refreshOrg);
        h.put("educmn_refreshEduOrg", refreshOrg);
        h.put("shp_refreshShpOrg", refreshOrg);
        h.put("org_joinOrg", (r, out) -> {
            String code = r.get("CODE2").isEmpty() ? r.need("CODE") : r.get("CODE2");
            JsonObject org = org(code);
            JsonArray orgs = r.user.getAsJsonArray("_orgs");
            if (orgs == null) r.user.add("_orgs", orgs = new JsonArray());
            if (!orgs.contains(new com.google.gson.JsonPrimitive(orgId(org)))) orgs.add(orgId(org));
            orgBlocks(org, r.me(), out);
        });
        h.put("org_removeOrg", (r, out) -> {
            JsonArray orgs = r.user.getAsJsonArray("_orgs");
            if (orgs == null || !orgs.remove(new com.google.gson.JsonPrimitive(orgId(org(r.need("CODE")))))) {
                throw new Fail("You have not joined this organization.");
            }
        });
        h.put("pfl_editOrgSettings", (r, out) -> {
            String me = r.me(), id = orgId(org(r.need("ORG_ID")));
            List<JsonObject> found = s.find("userOrgPreferences", o -> me.equals(str(o, "_owner")) && id.equals(str(o, "orgId")));
            JsonObject prefs = found.isEmpty() ? new JsonObject() : found.get(0);
            if (found.isEmpty()) {
                prefs.addProperty("code", s.nextCode());
                prefs.addProperty("_owner", me);
                prefs.addProperty("orgId", id);
                s.add("userOrgPreferences", prefs);
            }
            for (String k : new String[]{"emails", "sms", "appNotifs", "birthNotifs", "festNotifs", "offers", "queries", "surveys", "news", "dailyActivityNotif"}) {
                prefs.addProperty(k, Boolean.parseBoolean(r.need(k)));
            }
        });
        h.put("org_fetchOrgPreference", (r, out) ->
                out.add("OBJECT", org(r.need("ORG_ID")).get("ORGANISATION_PREFERENCE").deepCopy()));
        h.put("org_fetchOrgListForOrganization", (r, out) ->
                out.add("OBJECT", org(r.need("CODE")).get("ORGANIZATION_LIST").deepCopy()));
        h.put("org_fetchOrgSubTypeList", (r, out) -> {
            String type = "4";
            String sent = r.get("OBJECT");
            if (!sent.isEmpty() && !sent.equals("null")) type = str(r.obj("OBJECT"), "code");
            String t = type;
            out.add("OBJECT", out(s.first("orgTypes", "code", t)));
            out.add("LIST", outAll(s.find("orgSubTypes", o -> t.equals(str(o, "orgType")) && r.changed(o))));
            out.addProperty("MODIFIED_ON", s.now());
        });
        h.put("org_refreshOrgListByModifiedOn", (r, out) -> {
            String type = r.need("CODE"), sub = r.need("CODE2");
            JsonArray l = new JsonArray();
            for (JsonObject o : orgLists()) {
                if (type.equals(str(o, "type")) && sub.equals(str(o, "subTypeCode")) && r.changed(o)) l.add(o.deepCopy());
            }
            out.add("LIST", l);
            out.addProperty("CODE", "N");
            out.addProperty("MODIFIED_ON", s.now());
        });
        h.put("org_searchOrgList", (r, out) -> {
            String text = r.need("CODE");
            JsonArray l = new JsonArray();
            for (JsonObject o : orgLists()) {
                if (str(o, "orgName").toLowerCase().contains(text.toLowerCase())) l.add(o.deepCopy());
            }
            out.add("LIST", l);
            out.addProperty("CODE", text);
            out.addProperty("CODE2", "");
        });
        h.put("org_fetchAllOrgListByModifiedOn", (r, out) -> {
            JsonArray l = new JsonArray();
            for (JsonObject o : orgLists()) if (r.changed(o)) l.add(o.deepCopy());
            out.add("LIST", l);
            out.addProperty("CODE", "N");
            out.addProperty("MODIFIED_ON", s.now());
        });
    }

    // ---------------------------------------------------------------- 2.3 contacts, groups, reminders

    /** The users a reminder goes to: the connected contact, or the connected contacts of the group. */
    private List<String> recipients(JsonObject rem, String me) {
        List<String> contactCodes = new ArrayList<>();
        if ("GROUP".equals(str(rem, "sendToType"))) {
            for (JsonObject gc : s.find("groupContacts", o -> str(o, "groupCode").equals(str(rem, "sendToCode")))) {
                contactCodes.add(str(gc, "contactCode"));
            }
        } else {
            contactCodes.add(str(rem, "sendToCode"));
        }
        List<String> users = new ArrayList<>();
        for (String c : contactCodes) {
            JsonObject contact = s.first("contacts", "code", c);
            if (contact != null && me.equals(str(contact, "_owner")) && "C".equals(str(contact, "status"))) users.add(str(contact, "userCode"));
        }
        return users;
    }

    private JsonObject storeReminder(Req r, JsonObject rem) {
        JsonObject sent = r.obj("OBJECT");
        if (str(sent, "title").isEmpty() || str(sent, "remindOn").isEmpty()) throw new Fail("A reminder needs a title and a time.");
        merge(rem, sent);
        rem.addProperty("setByUserCode", r.me());
        if (str(rem, "createdOn").isEmpty()) rem.addProperty("createdOn", s.now());
        for (String u : recipients(rem, r.me())) push(u, 37, rem);
        return rem;
    }

    private void personal() {
        h.put("prsnl_fetchContactList", (r, out) -> {
            String me = r.me();
            out.add("LIST", outAll(s.find("contacts", o -> me.equals(str(o, "_owner")))));
        });
        h.put("prsnl_fetchGroupList", (r, out) -> {
            String me = r.me();
            out.add("LIST", outAll(s.find("groups", o -> me.equals(str(o, "_owner")))));
        });
        h.put("prsnl_addContact", (r, out) -> {
            String me = r.me();
            JsonObject sent = r.obj("OBJECT");
            String peerCode = str(sent, "userCode");
            if (peerCode.isEmpty()) throw new Fail("Give the user code of the contact.");
            JsonObject peer = s.user(peerCode);
            if (peer == null) throw new Fail("No user with code " + peerCode + ".");
            if (peerCode.equals(me)) throw new Fail("You can not add yourself as a contact.");
            if (!s.find("contacts", o -> me.equals(str(o, "_owner")) && peerCode.equals(str(o, "userCode"))).isEmpty()) {
                throw new Fail(fullName(peer) + " is already in your contacts.");
            }
            JsonObject mine = new JsonObject(), theirs = new JsonObject();
            mine.addProperty("code", s.nextCode());
            theirs.addProperty("code", s.nextCode());
            for (JsonObject[] pair : new JsonObject[][]{{mine, peer, theirs}, {theirs, r.user, mine}}) {
                pair[0].addProperty("userCode", str(pair[1], "userCode"));
                pair[0].addProperty("userName", fullName(pair[1]));
                pair[0].addProperty("relation", str(sent, "relation"));
                pair[0].addProperty("reminder", !sent.has("reminder") || sent.get("reminder").getAsBoolean());
                pair[0].addProperty("imagePath", str(pair[1], "profileImg"));
                pair[0].addProperty("fileCode", "");
                pair[0].addProperty("_peer", str(pair[2], "code"));
            }
            mine.addProperty("status", "S");
            mine.addProperty("_owner", me);
            theirs.addProperty("status", "P");
            theirs.addProperty("_owner", peerCode);
            s.add("contacts", mine);
            s.add("contacts", theirs);
            push(peerCode, 36, theirs);
            out.add("OBJECT", out(mine));
        });
        h.put("prsnl_editContact", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            JsonObject mine = owned("contacts", str(sent, "code"), r.me(), "contact");
            if (sent.has("relation")) mine.add("relation", sent.get("relation"));
            if (sent.has("reminder")) mine.add("reminder", sent.get("reminder"));
            out.add("OBJECT", out(mine));
        });
        h.put("prsnl_approveRequest", (r, out) -> {
            JsonObject mine = owned("contacts", str(r.obj("OBJECT"), "code"), r.me(), "contact request");
            mine.addProperty("status", "C");
            JsonObject theirs = s.first("contacts", "code", str(mine, "_peer"));
            if (theirs != null) {
                theirs.addProperty("status", "C");
                push(str(theirs, "_owner"), 36, theirs);
            }
            out.add("OBJECT", out(mine));
        });
        Handler dropContact = (r, out) -> {
            JsonObject mine = owned("contacts", str(r.obj("OBJECT"), "code"), r.me(), "contact");
            s.remove("contacts", str(mine, "code"));
            s.coll("groupContacts").removeIf(o -> str(o, "contactCode").equals(str(mine, "code")));
            JsonObject theirs = s.first("contacts", "code", str(mine, "_peer"));
            if (theirs != null) {
                theirs.addProperty("status", "J");
                push(str(theirs, "_owner"), 36, theirs);
                s.remove("contacts", str(theirs, "code"));
            }
        };
        h.put("prsnl_rejectRequest", dropContact);
        h.put("prsnl_removeContact", dropContact);
        h.put("prsnl_addGroup", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            if (str(sent, "groupName").isEmpty()) throw new Fail("Give the group name.");
            JsonObject g = new JsonObject();
            g.addProperty("code", s.nextCode());
            g.addProperty("groupName", str(sent, "groupName"));
            g.addProperty("_owner", r.me());
            s.add("groups", g);
            out.add("OBJECT", out(g));
        });
        h.put("prsnl_editGroup", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            JsonObject g = owned("groups", str(sent, "code"), r.me(), "group");
            if (str(sent, "groupName").isEmpty()) throw new Fail("Give the group name.");
            g.addProperty("groupName", str(sent, "groupName"));
            out.add("OBJECT", out(g));
        });
        h.put("prsnl_removeGroup", (r, out) -> {
            JsonObject g = owned("groups", str(r.obj("OBJECT"), "code"), r.me(), "group");
            s.remove("groups", str(g, "code"));
            s.coll("groupContacts").removeIf(o -> str(o, "groupCode").equals(str(g, "code")));
        });
        h.put("prsnl_fetchContactGroupList", (r, out) -> {
            JsonObject g = owned("groups", r.need("CODE"), r.me(), "group");
            out.add("LIST", outAll(s.find("groupContacts", o -> str(o, "groupCode").equals(str(g, "code")))));
        });
        h.put("prsnl_addContactGroup", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            String me = r.me();
            JsonObject g = owned("groups", str(sent, "groupCode"), me, "group");
            JsonObject c = owned("contacts", str(sent, "contactCode"), me, "contact");
            List<JsonObject> have = s.find("groupContacts", o -> str(o, "groupCode").equals(str(g, "code")) && str(o, "contactCode").equals(str(c, "code")));
            JsonObject gc = have.isEmpty() ? new JsonObject() : have.get(0);
            if (have.isEmpty()) {
                gc.addProperty("code", s.nextCode());
                gc.addProperty("groupCode", str(g, "code"));
                gc.addProperty("contactCode", str(c, "code"));
                gc.addProperty("_owner", me);
                s.add("groupContacts", gc);
            }
            out.add("OBJECT", out(gc));
        });
        h.put("prsnl_removeContactGroup", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            String me = r.me();
            s.coll("groupContacts").removeIf(o -> me.equals(str(o, "_owner")) && (str(o, "code").equals(str(sent, "code"))
                    || (str(o, "groupCode").equals(str(sent, "groupCode")) && str(o, "contactCode").equals(str(sent, "contactCode")))));
        });
        h.put("prsnl_addReminder", (r, out) -> {
            JsonObject rem = new JsonObject();
            rem.addProperty("code", s.nextCode());
            rem.addProperty("_owner", r.me());
            storeReminder(r, rem);
            s.add("reminders", rem);
            out.add("OBJECT", out(rem));
        });
        h.put("prsnl_editReminder", (r, out) -> {
            JsonObject rem = owned("reminders", str(r.obj("OBJECT"), "code"), r.me(), "reminder");
            out.add("OBJECT", out(storeReminder(r, rem)));
        });
        h.put("prsnl_removeReminder", (r, out) -> {
            JsonObject rem = owned("reminders", str(r.obj("OBJECT"), "code"), r.me(), "reminder");
            s.remove("reminders", str(rem, "code"));
            rem.addProperty("remindOn", "");
            for (String u : recipients(rem, r.me())) push(u, 37, rem);
        });
    }

    // ---------------------------------------------------------------- 2.4 news, 2.5 places

    private void newsAndPlaces() {
        h.put("nws_fetchRssChannelList", list("rssChannels", "CODE", "type"));
        h.put("nws_fetchRssChannelFeedList", list("rssFeeds", "CODE", "channelCode"));
        h.put("nws_fetchEPaperEditionList", list("epaperEditions", "CODE", "channelCode"));
        h.put("nws_fetchEPaperList", (r, out) -> {
            String edition = r.need("CODE"), date = r.need("CODE2");
            List<JsonObject> found = s.find("epaperInstances", o -> edition.equals(str(o, "editionCode")) && date.equals(str(o, "date")));
            if (found.isEmpty()) throw new Fail("No e-paper of this edition for " + date + ".");
            JsonObject inst = found.get(0);
            out.add("OBJECT", out(inst));
            out.add("LIST", outAll(s.find("epaperResources", o -> str(o, "instanceCode").equals(str(inst, "code")))));
        });
        h.put("cmn_fetchImpPlaceTypeList", list("impPlaceTypes"));
        h.put("cmn_fetchImpPlaceList", list("impPlaces", "CODE", "typeCode"));
        h.put("cmn_fetchAllImpPlaceList", allPages(list("impPlaces")));
        h.put("cmn_fetchImpPlaceImageList", list("impPlaceImages", "CODE", "placeCode"));
        h.put("cmn_fetchLandmarkList", list("landmarks"));
        h.put("cmn_fetchAdvertiserFullDetail", byCode("advertisers", "advertiser", Store::out));
        h.put("cmn_addEditImpPlace", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            if (str(sent, "name").isEmpty() || str(sent, "typeCode").isEmpty()) throw new Fail("A place needs a name and a type.");
            if (s.first("impPlaceTypes", "code", str(sent, "typeCode")) == null) throw new Fail("Unknown place type " + str(sent, "typeCode") + ".");
            JsonObject place = s.first("impPlaces", "code", str(sent, "code"));
            if (place == null) {
                place = new JsonObject();
                place.addProperty("code", s.nextCode());
                place.addProperty("imageCount", "0");
                s.add("impPlaces", place);
            }
            merge(place, sent);
            if (str(place, "orgCode").isEmpty()) place.addProperty("orgCode", "1");
            String code = str(place, "code");
            if (r.fileUrl != null) {
                JsonObject img = new JsonObject();
                img.addProperty("code", s.nextCode());
                img.addProperty("placeCode", code);
                img.addProperty("description", r.get("OBJECT2").isEmpty() ? "" : str(r.obj("OBJECT2"), "description"));
                img.addProperty("sequence", Integer.toString(s.find("impPlaceImages", o -> code.equals(str(o, "placeCode"))).size() + 1));
                img.addProperty("imgPath", r.fileUrl);
                img.addProperty("fileCode", "");
                img.addProperty("modifiedOn", s.now());
                s.add("impPlaceImages", img);
            }
            place.addProperty("imageCount", Integer.toString(s.find("impPlaceImages", o -> code.equals(str(o, "placeCode"))).size()));
            place.addProperty("modifiedOn", s.now());
            String type = str(place, "typeCode");
            JsonObject typeCO = s.first("impPlaceTypes", "code", type);
            typeCO.addProperty("count", Integer.toString(s.find("impPlaces", o -> type.equals(str(o, "typeCode"))).size()));
            typeCO.addProperty("modifiedOn", s.now());
            out.add("OBJECT", out(place));
        });
    }

    // ---------------------------------------------------------------- 2.6 org content, 2.7 education

    private void orgContent() {
        h.put("cmn_fetchOrgInfoList", list("orgCsvInfos", "ORG_ID", "orgCode"));
        h.put("cmn_fetchOrgFileList", list("orgFiles", "ORG_ID", "orgCode"));
        h.put("cmn_fetchOrgNews", list("orgNews", "ORG_ID", "orgId"));
        h.put("cmn_submitFeedback", (r, out) -> {
            JsonObject fb = r.obj("OBJECT");
            fb.addProperty("orgCode", r.need("ORG_ID"));
            fb.addProperty("code", s.nextCode());
            if (str(fb, "createdOn").isEmpty()) fb.addProperty("createdOn", s.now());
            s.add("feedback", fb);
            out.add("OBJECT", out(fb));
        });
        h.put("qrySrvy_reopenQuery", (r, out) -> {
            JsonObject detail = r.obj("OBJECT");
            JsonObject q = s.first("queries", "code", str(detail, "queryCode"));
            if (q == null) throw new Fail("Unknown query.");
            if (!r.need("STATUS").equals(str(q, "currentStatus"))) throw new Fail("The query has changed on the server. Please refresh it.");
            if (str(detail, "paramValue").isEmpty()) throw new Fail("Give a comment.");
            detail.addProperty("code", s.nextCode());
            detail.addProperty("userCode", r.me());
            detail.addProperty("userName", fullName(r.user));
            detail.addProperty("createdOn", s.now());
            if (!q.has("queryDetailList") || !q.get("queryDetailList").isJsonArray()) q.add("queryDetailList", new JsonArray());
            q.getAsJsonArray("queryDetailList").add(detail);
            q.addProperty("currentStatus", "REOPENED");
            q.addProperty("modifiedOn", s.now());
            q.addProperty("modifiedBy", r.me());
            out.add("OBJECT", out(q));
        });
        h.put("qrySrvy_askQuery", (r, out) -> {
            JsonObject q = r.obj("OBJECT");
            if (str(q, "title").isEmpty()) throw new Fail("Give the query's title.");
            String org = r.need("ORG_ID");
            q.addProperty("code", s.nextCode());
            q.addProperty("raisedBy", r.me());
            q.addProperty("raisedByDesc", fullName(r.user));
            q.addProperty("raisedTo", org);
            q.addProperty("orgId", org);
            if (str(q, "priority").isEmpty()) q.addProperty("priority", "NORMAL");
            if (str(q, "type").isEmpty()) q.addProperty("type", "ENQUIRY");
            for (String k : new String[]{"intendedFor", "answer", "subType", "subTypeId", "modifiedBy"}) q.addProperty(k, str(q, k));
            q.addProperty("currentStatus", "OPEN");
            q.addProperty("raisedOn", s.now());
            q.addProperty("modifiedOn", s.now());
            q.add("queryDetailList", new JsonArray());
            q.add("queryImageList", new JsonArray());
            s.add("queries", q);
            out.add("OBJECT", out(q));
        });
        h.put("qrySrvy_fetchSentQueryList", (r, out) -> {
            String org = r.need("ORG_ID"), me = r.me();
            out.add("LIST", outAll(s.find("queries", o -> org.equals(str(o, "orgId")) && me.equals(str(o, "raisedBy")))));
        });
        h.put("qrySrvy_fetchTodayActivatedSurveyList", (r, out) -> {
            String org = r.need("ORG_ID"), me = r.me();
            JsonArray l = new JsonArray();
            for (JsonObject sv : s.find("surveys", o -> org.equals(str(o, "orgId")))) l.add(surveyFor(sv, me));
            out.add("LIST", l);
        });
        h.put("qrySrvy_voteSurvey", (r, out) -> {
            String me = r.me(), option = r.need("CODE2");
            JsonObject sv = s.first("surveys", "code", r.need("CODE"));
            if (sv == null) throw new Fail("Unknown survey.");
            if ("C".equals(str(sv, "status"))) throw new Fail("The survey is closed.");
            if (!s.find("surveyResponses", o -> str(sv, "code").equals(str(o, "surveyCode")) && me.equals(str(o, "_owner"))).isEmpty()) {
                throw new Fail("You have already voted in this survey.");
            }
            JsonObject chosen = null;
            for (JsonElement e : sv.getAsJsonArray("surveyOptionList")) {
                if (option.equals(str(e.getAsJsonObject(), "code"))) chosen = e.getAsJsonObject();
            }
            if (chosen == null) throw new Fail("Unknown option.");
            chosen.addProperty("votes", Long.toString(Math.max(0, num(str(chosen, "votes"))) + 1));
            JsonObject resp = new JsonObject();
            resp.addProperty("code", s.nextCode());
            resp.addProperty("surveyCode", str(sv, "code"));
            resp.addProperty("surveyOptionCode", option);
            resp.addProperty("_owner", me);
            s.add("surveyResponses", resp);
            out.add("OBJECT", surveyFor(sv, me));
        });
        h.put("educmn_fetchExamResults", (r, out) -> {
            String stu = r.need("stuCode"), org = r.need("ORG_ID");
            out.add("STUDENT_FINAL_RESULT_LIST", outAll(s.find("stuFinalResults", o -> stu.equals(str(o, "stuCode"))
                    && org.equals(str(o.getAsJsonObject("examResultInstance"), "orgCode")))));
        });
        h.put("educmn_fetchStuExamResults", (r, out) -> {
            String stu = r.need("CODE"), exam = r.need("CODE2"), org = r.need("ORG_ID");
            List<JsonObject> found = s.find("stuFinalResults", o -> stu.equals(str(o, "stuCode"))
                    && org.equals(str(o.getAsJsonObject("examResultInstance"), "orgCode"))
                    && (exam.equalsIgnoreCase(str(o.getAsJsonObject("examResultInstance"), "examCode")) || exam.equals(str(o, "examInstId"))));
            if (found.isEmpty()) throw new Fail("No result of exam " + exam + " for this student.");
            out.add("OBJECT", out(found.get(0)));
        });
        h.put("educmn_fetchDailyActivitiesInBatch", list("dailyActivities", "BATCH_CODE", "batchCode", "CODE", "stuUserCode"));
        h.put("educmn_fetchCompleteScheduleList", list("schedules", "BATCH_CODE", "batchCode"));
    }

    /** A survey as the app stores it: with its options and this user's response (or none). */
    private JsonObject surveyFor(JsonObject sv, String me) {
        JsonObject o = out(sv);
        List<JsonObject> mine = s.find("surveyResponses", x -> str(sv, "code").equals(str(x, "surveyCode")) && me.equals(str(x, "_owner")));
        if (!mine.isEmpty()) o.add("surveyResponse", out(mine.get(0)));
        return o;
    }

    // ---------------------------------------------------------------- 2.8 shopping

    private void shopping() {
        h.put("shp_fetchOrgProductCategories", (r, out) -> {
            String org = r.need("ORG_ID");
            List<JsonObject> all = s.find("productCategories", o -> org.equals(str(o, "orgCode")));
            boolean anyChanged = all.stream().anyMatch(r::changed);
            out.add("LIST", anyChanged ? outAll(all) : new JsonArray());
            out.addProperty("MODIFIED_ON", s.now());
        });
        h.put("shp_findLatestModifiedCatProductList", allPages(list("products", "ORG_ID", "orgId", "CODE", "catCode")));
        h.put("shp_fetchAdminShpOrgUpdate", (r, out) -> {
            JsonObject org = org(r.need("ORG_ID"));
            if (!org.has("SHOP_ORGANISATION_PREFERENCE")) throw new Fail("This organization is not a shop.");
            out.add("OBJECT", org.get("SHOP_ORGANISATION_PREFERENCE").deepCopy());
        });
        Handler placeOrder = (r, out) -> {
            JsonObject order = r.obj("OBJECT");
            String org = r.need("ORG_ID");
            org(org);
            if (!order.has("orderProductList") || !order.get("orderProductList").isJsonArray() || order.getAsJsonArray("orderProductList").size() == 0) {
                throw new Fail("The order has no products.");
            }
            String code = s.nextCode();
            order.addProperty("code", code);
            order.addProperty("orderId", "ORD" + code);
            order.addProperty("orgId", org);
            if (str(order, "status").isEmpty()) order.addProperty("status", "P");
            if ("P".equals(str(order, "payType"))) order.addProperty("payStatus", "I");
            order.addProperty("orderedOn", s.now());
            for (JsonElement line : order.getAsJsonArray("orderProductList")) {
                if (line.isJsonObject()) line.getAsJsonObject().addProperty("orderCode", code);
            }
            order.addProperty("_owner", r.user != null ? r.me() : str(order, "userIdTypeId"));
            s.add("orders", order);
            if (r.get("ACTION").equals("shp_placeOrderUnregistered")) {
                String device = r.get("gcmRegId").isEmpty() ? r.get("DEVICE_GCM_REG_ID") : r.get("gcmRegId");
                out.addProperty("CODE2", device.isEmpty() ? "D" + s.nextCode() : device);
            }
            out.add("OBJECT", out(order));
            if ("P".equals(str(order, "payType"))) out.add("OBJECT2", s.paymentGateway.deepCopy());
        };
        h.put("shp_placeOrderRegistered", placeOrder);
        h.put("shp_placeOrderUnregistered", placeOrder);
        h.put("shp_createScheduledOrder", (r, out) -> {
            JsonObject so = r.obj("OBJECT");
            if (str(so, "orderCode").isEmpty()) throw new Fail("Give the order to repeat.");
            so.addProperty("code", s.nextCode());
            so.addProperty("orgCode", r.need("ORG_ID"));
            so.addProperty("userCode", r.me());
            so.addProperty("status", "S");
            so.addProperty("createdOn", s.now());
            JsonElement freq = so.get("frequencyCO");
            if (freq != null && freq.isJsonObject()) {
                if (str(freq.getAsJsonObject(), "code").isEmpty()) freq.getAsJsonObject().addProperty("code", s.nextCode());
                so.addProperty("freqCode", str(freq.getAsJsonObject(), "code"));
            }
            s.add("scheduledOrders", so);
            out.add("OBJECT", out(so));
        });
        h.put("shp_fetchUserScheduledOrderList", (r, out) -> {
            String org = r.need("ORG_ID"), me = r.me();
            out.add("LIST", outAll(s.find("scheduledOrders", o -> org.equals(str(o, "orgCode")) && me.equals(str(o, "userCode")))));
        });
        h.put("shp_fetchOrgProductList", (r, out) -> {
            String org = r.need("ORG_ID");
            long after = Math.max(0, num(r.get("CODE")));
            List<JsonObject> all = s.find("products", o -> org.equals(str(o, "orgId")));
            out.add("LIST", outAll(s.find("products", o -> org.equals(str(o, "orgId")) && num(str(o, "sequence")) > after && r.changed(o))));
            out.addProperty("CODE", Integer.toString(all.size()));
            out.addProperty("MODIFIED_ON", s.now());
        });
        h.put("shp_refreshOrgProducts", list("products", "ORG_ID", "orgId"));
        h.put("shp_fetchOrgProductDetails", byCode("products", "product", Store::out));
        h.put("shp_custCancelOrder", (r, out) -> {
            JsonObject order = owned("orders", r.need("CODE"), r.me(), "order");
            String st = str(order, "status");
            if (!st.equals("P") && !st.equals("R")) throw new Fail("This order can no longer be cancelled.");
            order.addProperty("status", "A");
            out.add("OBJECT", out(order));
        });
        h.put("shp_stopScheduledOrder", (r, out) -> {
            JsonObject so = s.first("scheduledOrders", "code", r.need("CODE"));
            if (so == null || !r.me().equals(str(so, "userCode"))) throw new Fail("Unknown scheduled order.");
            so.addProperty("status", "N");
            out.add("OBJECT", out(so));
        });
        h.put("shp_createScheduledOrderSkipOn", (r, out) -> {
            JsonObject skip = r.obj("OBJECT");
            JsonObject so = s.first("scheduledOrders", "code", str(skip, "scheduledOrderCode"));
            if (so == null || !r.me().equals(str(so, "userCode"))) throw new Fail("Unknown scheduled order.");
            if (num(str(skip, "skipOn")) < 0) throw new Fail("Give the date to skip.");
            skip.addProperty("code", s.nextCode());
            skip.addProperty("orgCode", r.need("ORG_ID"));
            skip.addProperty("createdOn", s.now());
            s.add("scheduledOrderSkipOns", skip);
            out.add("OBJECT", out(skip));
        });
        h.put("shp_removeScheduledOrderSkipOn", (r, out) -> {
            if (!s.remove("scheduledOrderSkipOns", r.need("CODE"))) throw new Fail("Unknown skip date.");
        });
    }

    // ---------------------------------------------------------------- 2.9 community

    /** A family as the app stores it: with its guardians and its children (each with its member). */
    private JsonObject fullFamily(JsonObject f) {
        JsonObject o = out(f);
        JsonObject male = s.first("familyMembers", "code", str(f, "maleMemberCode"));
        JsonObject female = s.first("familyMembers", "code", str(f, "femaleMemberCode"));
        if (male != null) o.add("maleMemberCO", out(male));
        if (female != null) o.add("femaleMemberCO", out(female));
        o.add("familyChildCOList", outAll(s.find("familyChildren", c -> str(c, "familyCode").equals(str(f, "code")))).deepCopy());
        for (JsonElement c : o.getAsJsonArray("familyChildCOList")) {
            JsonObject m = s.first("familyMembers", "code", str(c.getAsJsonObject(), "familyMemberCode"));
            if (m != null) c.getAsJsonObject().add("familyMemberCO", out(m));
        }
        int sons = 0, daughters = 0;
        for (JsonElement c : o.getAsJsonArray("familyChildCOList")) {
            if ("S".equals(str(c.getAsJsonObject(), "childType"))) sons++;
            else if ("D".equals(str(c.getAsJsonObject(), "childType"))) daughters++;
        }
        o.addProperty("sons", Integer.toString(sons));
        o.addProperty("daughters", Integer.toString(daughters));
        return o;
    }

    /** A family news item as the app stores it: with its family (familyCO) and its author (addedByMemberCO). */
    private JsonObject withFamily(JsonObject n) {
        JsonObject o = out(n);
        JsonObject f = s.first("families", "code", str(n, "familyCode"));
        if (f != null) o.add("familyCO", fullFamily(f));
        JsonObject member = s.first("familyMembers", "code", str(n, "addedByMemberCode"));
        if (member != null) o.add("addedByMemberCO", out(member));
        return o;
    }

    /** A matrimonial profile as the app stores it: with its member (memberCO). */
    private JsonObject withMember(JsonObject m) {
        JsonObject o = out(m);
        JsonObject member = s.first("familyMembers", "code", str(m, "memberCode"));
        if (member != null) o.add("memberCO", out(member));
        return o;
    }

    private void touchFamily(String familyCode) {
        JsonObject f = s.first("families", "code", familyCode);
        if (f != null) f.addProperty("modifiedOn", s.now());
    }

    private JsonObject memberFromRequest(Req r) {
        JsonObject sent = r.obj("OBJECT");
        if (str(sent, "code").isEmpty()) throw new Fail("Give the member.");
        return sent;
    }

    private void community() {
        h.put("cmnt_fetchOrgFamilyList", (r, out) -> {
            String org = r.need("ORG_ID");
            JsonArray l = new JsonArray();
            for (JsonObject f : s.find("families", o -> org.equals(str(o, "orgCode")))) l.add(fullFamily(f));
            out.add("LIST", l);
        });
        h.put("cmnt_fetchFamilyByCode", byCode("families", "family", this::fullFamily));
        h.put("cmnt_refreshOrgFamily", refresh("families", this::fullFamily));
        h.put("cmnt_fetchParentFamily", (r, out) -> {
            String member = str(memberFromRequest(r), "code");
            JsonObject child = s.first("familyChildren", "familyMemberCode", member);
            JsonObject f = child == null ? null : s.first("families", "code", str(child, "familyCode"));
            if (f == null) throw new Fail("The parent family of this member is not known.");
            out.add("OBJECT", fullFamily(f));
        });
        h.put("cmnt_fetchSelfFamily", (r, out) -> {
            String member = str(memberFromRequest(r), "code");
            List<JsonObject> found = s.find("families", o -> member.equals(str(o, "maleMemberCode")) || member.equals(str(o, "femaleMemberCode")));
            if (found.isEmpty()) throw new Fail("The family of this member is not known.");
            out.add("OBJECT", fullFamily(found.get(0)));
        });
        h.put("cmnt_refreshOrgFamilyMember", refresh("familyMembers", Store::out));
        h.put("cmnt_fetchFamilyMember", byCode("familyMembers", "member", Store::out));
        h.put("cmnt_addFamilyChild", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            String familyCode = r.need("CODE");
            if (s.first("families", "code", familyCode) == null) throw new Fail("No family with code " + familyCode + ".");
            if (str(sent, "name").isEmpty()) throw new Fail("Give the member's name.");
            // A member found by code (EditFamily's member dialog) is linked as he is; a new one is created.
            JsonObject m = s.first("familyMembers", "code", str(sent, "code"));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("code", s.nextCode());
                merge(m, sent);
                m.addProperty("orgCode", r.need("ORG_ID"));
                if (r.fileUrl != null) m.addProperty("imagePath", r.fileUrl);
                m.addProperty("modifiedOn", s.now());
                s.add("familyMembers", m);
            }
            JsonObject c = new JsonObject();
            c.addProperty("code", s.nextCode());
            c.addProperty("familyCode", familyCode);
            c.addProperty("childType", "M".equals(str(m, "gender")) ? "S" : "D");
            c.addProperty("familyMemberCode", str(m, "code"));
            s.add("familyChildren", c);
            touchFamily(familyCode);
            JsonObject reply = out(c);
            reply.add("familyMemberCO", out(m));
            out.add("OBJECT", reply);
        });
        h.put("cmnt_editOrgFamily", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            JsonObject f = s.first("families", "code", str(sent, "code"));
            if (f == null || !r.need("ORG_ID").equals(str(f, "orgCode"))) throw new Fail("No family with code " + str(sent, "code") + ".");
            if (str(sent, "name").isEmpty()) throw new Fail("Give the family's name.");
            for (String k : new String[]{"name", "gotra", "description", "address", "anniversary"}) f.addProperty(k, str(sent, k));
            if (r.fileUrl != null) f.addProperty("imagePath", r.fileUrl);
            f.addProperty("modifiedOn", s.now());
            out.add("OBJECT", fullFamily(f));
        });
        h.put("cmnt_removeFamilyChild", (r, out) -> {
            JsonObject c = s.first("familyChildren", "code", r.need("CODE"));
            if (c == null) throw new Fail("No child with code " + r.get("CODE") + ".");
            s.remove("familyChildren", str(c, "code"));
            touchFamily(str(c, "familyCode"));
            out.addProperty("CODE", str(c, "code"));
            // A member left in no family at all is deleted too.
            String member = str(c, "familyMemberCode");
            if (s.first("familyChildren", "familyMemberCode", member) == null && s.find("families",
                    f -> member.equals(str(f, "maleMemberCode")) || member.equals(str(f, "femaleMemberCode"))).isEmpty()) {
                s.remove("familyMembers", member);
                out.addProperty("CODE2", member);
            }
        });
        h.put("cmnt_editFamilyMember", (r, out) -> {
            JsonObject sent = memberFromRequest(r);
            JsonObject m = s.first("familyMembers", "code", str(sent, "code"));
            if (m == null) throw new Fail("No member with code " + str(sent, "code") + ".");
            merge(m, sent);
            if (r.fileUrl != null) m.addProperty("imagePath", r.fileUrl);
            m.addProperty("modifiedOn", s.now());
            out.add("OBJECT", out(m));
        });
        h.put("cmnt_fetchOrgFamilyNews", (r, out) -> {
            String org = r.need("ORG_ID"), family = r.need("CODE");
            JsonArray l = new JsonArray();
            for (JsonObject n : s.find("familyNews", o -> org.equals(str(o, "orgCode")) && family.equals(str(o, "familyCode")))) l.add(withFamily(n));
            out.add("LIST", l);
        });
        h.put("cmnt_fetchOrgAllFamilyNews", (r, out) -> {
            String org = r.need("ORG_ID");
            JsonArray l = new JsonArray();
            for (JsonObject n : s.find("familyNews", o -> org.equals(str(o, "orgCode")))) l.add(withFamily(n));
            out.add("LIST", l);
        });
        h.put("cmnt_createFamilyNews", (r, out) -> {
            JsonObject n = r.obj("OBJECT");
            if (str(n, "title").isEmpty()) throw new Fail("Give the news title.");
            n.addProperty("code", s.nextCode());
            n.addProperty("orgCode", r.need("ORG_ID"));
            if (str(n, "newsDate").isEmpty()) n.addProperty("newsDate", s.now());
            if (r.fileUrl != null) n.addProperty("imagePath", r.fileUrl);
            s.add("familyNews", n);
            out.add("OBJECT", withFamily(n));
        });
        h.put("cmnt_fetchOrgFamilyMatrimonialList", (r, out) -> {
            String org = r.need("ORG_ID");
            JsonArray l = new JsonArray();
            for (JsonObject m : s.find("matrimonials", o -> org.equals(str(o, "orgCode")))) l.add(withMember(m));
            out.add("LIST", l);
        });
        h.put("cmnt_editFamilyMemberMatrimonial", (r, out) -> {
            JsonObject sent = r.obj("OBJECT");
            String member = str(sent, "memberCode");
            if (s.first("familyMembers", "code", member) == null) throw new Fail("No member with code " + member + ".");
            JsonObject m = s.first("matrimonials", "memberCode", member);
            if (m == null) {
                m = new JsonObject();
                m.addProperty("code", s.nextCode());
                m.addProperty("createdBy", r.me());
                s.add("matrimonials", m);
            }
            merge(m, sent);
            m.addProperty("orgCode", r.need("ORG_ID"));
            if (r.fileUrl != null) m.addProperty("imagePath", r.fileUrl);
            m.addProperty("modifiedOn", s.now());
            out.add("OBJECT", out(m));
        });
        h.put("cmnt_refreshOrgFamilyMemberMatrimonial", refresh("matrimonials", this::withMember));
        h.put("cmnt_fetchFamilyMemberMatrimonialByCode", (r, out) -> {
            String member = r.need("CODE");
            JsonObject m = s.first("matrimonials", "memberCode", member);
            if (m != null) {
                out.add("OBJECT", out(m));
                return;
            }
            JsonObject fm = s.first("familyMembers", "code", member);
            if (fm == null) throw new Fail("No member with code " + member + ".");
            out.add("OBJECT", JsonNull.INSTANCE);
            out.add("OBJECT2", out(fm));
        });
    }
}
