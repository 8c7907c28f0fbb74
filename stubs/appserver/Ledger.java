/*
 * Part of the stand-in for the app's own server (see AppServer): one user's ledger — gift records,
 * contacts, books, relations, reasons, reminders, debts and repayments — and the /rqzb/App/
 * actions that read and change it. Money is kept as whole yuan; dates as days, answered yyyy-MM-dd
 * (the export answers Unix seconds, statistics by year answer the year).
 */
package appserver;

import appserver.AppServer.Fail;
import appserver.AppServer.Handler;
import appserver.AppServer.Req;
import appserver.AppServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static appserver.AppServer.m;
import static appserver.AppServer.next;

final class Ledger {
    /** The built-in "other" books: "-1" of the send side (type 1), "-2" of the receive side (type 2). */
    static final String OTHER_SEND = "-1";
    static final String OTHER_RECEIVE = "-2";
    static final String[][] SYSTEM_RELATIONS = {{"1", "亲戚"}, {"2", "朋友"}, {"3", "同事"}, {"4", "同学"}, {"5", "邻居"}};
    static final String[][] SYSTEM_REASONS = {{"11", "婚礼"}, {"12", "满月"}, {"13", "生日"}, {"14", "乔迁"},
            {"15", "升学"}, {"16", "白事"}, {"17", "其他"}};
    static final String[][] REMIND_TIMES = {{"1", "当天"}, {"2", "提前1天"}, {"3", "提前3天"}, {"4", "提前7天"}};
    static final String NONE = "未设置";

    static final class Rec {
        final String id = next();
        String contactId;
        LocalDate date;
        long money;
        String etiId;
        String affId = "";
        String affName = "";
        String remark = "";
        int voice;
    }

    static final class Contact {
        final String id = next();
        String name;
        String relId = "";
        List<String> phones = new ArrayList<>();
        String address = "";
        String remark = "";
    }

    static final class Book {
        final String id = next();
        int type;
        String name;
        LocalDate date;
        String remark = "";
        String affId = "";
        String affName = "";
    }

    static final class Remind {
        final String id = next();
        String content;
        LocalDate date;
        String remark = "";
        String timesId = "";
        String affId = "";
        String affName = "";
    }

    static final class Debt {
        final String id = next();
        int type;
        String contactId;
        LocalDate date;
        long money;
        String remark = "";
        final List<Repay> repays = new ArrayList<>();

        long repaid() {
            long sum = 0;
            for (Repay x : repays) sum += x.money;
            return sum;
        }
    }

    static final class Repay {
        final String id = next();
        String type;
        LocalDate date;
        long money;
        String remark = "";
    }

    final Map<String, Rec> records = new LinkedHashMap<>();
    final Map<String, Contact> contacts = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    /** The user's own relations and reasons, by id to name; the built-in ones are shared. */
    final Map<String, String> relations = new LinkedHashMap<>();
    final Map<String, String> reasons = new LinkedHashMap<>();
    final Map<String, Remind> reminds = new LinkedHashMap<>();
    final Map<String, Debt> debts = new LinkedHashMap<>();

    static void routes(Map<String, Handler> t) {
        t.put("CFlow/addFlow", r -> r.ledger().addFlow(r));
        t.put("CFlow/getFlow", r -> r.ledger().out(r.ledger().record(r.s("id"))));
        t.put("CashFlow/deleteFlow", r -> r.ledger().deleteFlows(r.s("id")));
        t.put("CFlow/deleteFlows", r -> r.ledger().deleteFlows(r.s("ids")));
        t.put("CFlow/editFlows", r -> r.ledger().editFlows(r));
        t.put("CFlow/cashDetailList", r -> r.ledger().recordList(Integer.MAX_VALUE, r.s("eti_id")));
        t.put("CFlow/newCashDetailList", r -> r.ledger().recordList(20, ""));
        t.put("CFlow/myCashList", r -> r.ledger().cashList(r));
        t.put("CFlow/getFlowWithContact", r -> r.ledger().dealings(r.s("con_id")));
        t.put("CFlow/emptyOtherFlow", r -> r.ledger().emptyOther(side(r.s("type"))));
        t.put("CashFlow/summaryByContact", r -> r.ledger().owe(r));
        t.put("CashFlow/searchFlowByName", r -> r.ledger().search(r.s("name")));
        t.put("CashFlow/summaryByYear", r -> r.ledger().summary(0));
        t.put("CashFlow/summaryByRel", r -> r.ledger().summary(1));

        t.put("Eti/getEtiList", r -> r.ledger().bookList(r.s("type")));
        t.put("Eti/getEtiDetail", r -> r.ledger().bookOut(r.s("eti_id")));
        t.put("Eti/editEti", r -> r.ledger().editBook(r));
        t.put("Etiquette/deleteEti", r -> r.ledger().deleteBook(r.s("eti_id")));

        t.put("Relation/getContactList", r -> r.ledger().contactList());
        t.put("Relation/getContactDetail", r -> r.ledger().out(r.ledger().contact(r.s("con_id"))));
        t.put("Relation/editContact", r -> r.ledger().editContact(r));
        t.put("Relation/deleteContact", r -> r.ledger().deleteContact(r.s("con_id")));
        t.put("Relation/multiAddContact", r -> r.ledger().importContacts(r));
        t.put("Debt/checkContactDebt", r -> r.ledger().checkContact(r.s("contact_id")));

        t.put("Relation/getRelList", r -> named(SYSTEM_RELATIONS, r.ledger().relations));
        t.put("Relation/editRel", r -> editNamed(SYSTEM_RELATIONS, r.ledger().relations, r.s("rel_id"), r, "关系"));
        t.put("Relation/deleteRel", r -> r.ledger().deleteRelation(r.s("rel_id")));
        t.put("Etiquette/getAffList", r -> named(SYSTEM_REASONS, r.ledger().reasons));
        t.put("Etiquette/editAff", r -> editNamed(SYSTEM_REASONS, r.ledger().reasons, r.s("aff_id"), r, "事由"));
        t.put("Etiquette/deleteAff", r -> r.ledger().deleteReason(r.s("aff_id")));

        t.put("Remind/getRemindList", r -> vip(r, "提醒功能").remindList());
        t.put("Remind/getSysRemindList", r -> vip(r, "提醒功能").remindTimes());
        t.put("Remind/editRemind", r -> vip(r, "提醒功能").editRemind(r));
        t.put("Remind/deleteRemind", r -> r.ledger().deleteRemind(r.s("rem_id")));

        t.put("Debt/getDebtList", r -> r.ledger().debtList());
        t.put("Debt/getDebtDetail", r -> r.ledger().out(r.ledger().debt(r.s("debt_id"))));
        t.put("Debt/editDebt", r -> r.ledger().editDebt(r));
        t.put("Debt/deleteDebt", r -> r.ledger().deleteDebt(r.s("debt_id")));
        t.put("Debt/editRepayment", r -> r.ledger().editRepay(r));
        t.put("Debt/deleteRepay", r -> r.ledger().deleteRepay(r.s("repay_id")));
    }

    /** Members' features (reminders, voice records, contact import): code 2 for everyone else. */
    private static Ledger vip(Req r, String what) throws Fail {
        if (!r.user.vip) throw new Fail(2, what + "需要开通会员", m());
        return r.ledger();
    }

    // ------------------------------------------------------------------ parsing

    static int side(String type) throws Fail {
        if ("1".equals(type)) return 1;
        if ("2".equals(type)) return 2;
        throw new Fail("类型不正确");
    }

    /** Whole yuan from what the user typed: "1,000" is 1000, "12.5" rounds to 13. */
    static long money(String text) throws Fail {
        String s = text.replace(",", "").replace("，", "").replace("元", "").replace("¥", "").replace(" ", "");
        try {
            long v = new BigDecimal(s).setScale(0, RoundingMode.HALF_UP).longValueExact();
            if (v <= 0) throw new Fail("金额必须大于0");
            return v;
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Fail(s.isEmpty() ? "请输入金额" : "金额格式不正确");
        }
    }

    /** A day from Unix seconds (as the app sends it) or from yyyy-MM-dd. */
    static LocalDate date(String text) throws Fail {
        if (text.isEmpty()) throw new Fail("请选择日期");
        try {
            if (text.matches("-?\\d+")) {
                return Instant.ofEpochSecond(Long.parseLong(text)).atZone(ZoneId.systemDefault()).toLocalDate();
            }
            return LocalDate.parse(text);
        } catch (NumberFormatException | DateTimeParseException e) {
            throw new Fail("日期格式不正确");
        }
    }

    static String seconds(LocalDate d) {
        return d == null ? "" : String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
    }

    static String day(LocalDate d) {
        return d == null ? null : d.toString();
    }

    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ------------------------------------------------------------------ lookups

    Rec record(String id) throws Fail {
        Rec r = records.get(id);
        if (r == null) throw new Fail("记录不存在或已被删除");
        return r;
    }

    Contact contact(String id) throws Fail {
        Contact c = contacts.get(id);
        if (c == null) throw new Fail("该联系人可能已被删除~");
        return c;
    }

    Remind remind(String id) throws Fail {
        Remind x = reminds.get(id);
        if (x == null) throw new Fail("提醒不存在");
        return x;
    }

    Debt debt(String id) throws Fail {
        Debt d = debts.get(id);
        if (d == null) throw new Fail("记录不存在或已被删除");
        return d;
    }

    int count(int type) {
        int n = 0;
        for (Rec r : records.values()) if (bookType(r.etiId) == type) n++;
        return n;
    }

    /** The contact of that name, made when there is none yet. */
    private Contact contactNamed(String name) {
        for (Contact c : contacts.values()) if (c.name.equals(name)) return c;
        Contact c = new Contact();
        c.name = name;
        contacts.put(c.id, c);
        return c;
    }

    /** A built-in entry's name, else the user's own; null when the id names none. */
    private static String nameOf(String[][] system, Map<String, String> own, String id) {
        for (String[] s : system) if (s[0].equals(id)) return s[1];
        return own.get(id);
    }

    private String relationName(String id) {
        String n = nameOf(SYSTEM_RELATIONS, relations, id);
        return n == null ? "" : n;
    }

    private void checkRelation(String id) throws Fail {
        if (!id.isEmpty() && relationName(id).isEmpty()) throw new Fail("关系不存在");
    }

    /** The reason's current name, or the name kept as text when the id names none. */
    private String affName(String id, String name) {
        String n = nameOf(SYSTEM_REASONS, reasons, id);
        return n == null ? name : n;
    }

    /** The id when it names a reason, else "". */
    private String reasonId(String id) {
        return nameOf(SYSTEM_REASONS, reasons, id) == null ? "" : id;
    }

    /** The id of the reason of that name, made as the user's own when there is none; "" for no name. */
    private String reasonNamed(String name) {
        if (name.isEmpty()) return "";
        for (String[] s : SYSTEM_REASONS) if (s[1].equals(name)) return s[0];
        for (Map.Entry<String, String> e : reasons.entrySet()) if (e.getValue().equals(name)) return e.getKey();
        String id = next();
        reasons.put(id, name);
        return id;
    }

    static String otherBook(int type) {
        return type == 1 ? OTHER_SEND : OTHER_RECEIVE;
    }

    /** The side of a book id, or 0 when there is no such book. */
    private int bookType(String id) {
        if (OTHER_SEND.equals(id)) return 1;
        if (OTHER_RECEIVE.equals(id)) return 2;
        Book b = books.get(id);
        return b == null ? 0 : b.type;
    }

    private int bookSide(String id) throws Fail {
        int type = bookType(id);
        if (type == 0) throw new Fail("礼簿不存在或已被删除");
        return type;
    }

    private String bookName(String id) {
        if (OTHER_SEND.equals(id)) return "其他送礼";
        if (OTHER_RECEIVE.equals(id)) return "其他收礼";
        Book b = books.get(id);
        return b == null ? "" : b.name;
    }

    // ------------------------------------------------------------------ answers

    Map<String, Object> out(Rec r) {
        Contact c = contacts.get(r.contactId);
        return m("id", r.id, "type", bookType(r.etiId), "name", c.name, "date", day(r.date), "money", String.valueOf(r.money),
                "remarks", r.remark, "eti_id", r.etiId, "eti_name", bookName(r.etiId),
                "aff_name", affName(r.affId, r.affName),
                "rel_id", c.relId, "rel_name", relationName(c.relId), "contact_id", c.id, "is_voice", r.voice);
    }

    Map<String, Object> out(Contact c) {
        return m("id", c.id, "name", c.name, "rel_id", c.relId, "rel_name", relationName(c.relId),
                "phones", new ArrayList<>(c.phones), "address", c.address, "remark", c.remark);
    }

    Map<String, Object> out(Remind x) {
        List<String> names = new ArrayList<>();
        for (String id : ids(x.timesId)) names.add(remindTimeName(id));
        return m("id", x.id, "content", x.content, "date", day(x.date), "remark", x.remark, "times_id", x.timesId,
                "times_name", String.join(",", names), "aff_id", reasonId(x.affId),
                "aff_name", affName(x.affId, x.affName),
                "date_expire", x.date.isBefore(LocalDate.now()) ? "1" : "0");
    }

    Map<String, Object> out(Debt d) {
        Contact c = contacts.get(d.contactId);
        long repaid = d.repaid();
        Map<String, Object> o = m("id", d.id, "name", c.name, "type", d.type, "is_over", repaid >= d.money ? 1 : 0,
                "money", String.valueOf(d.money), "own", String.valueOf(Math.max(0, d.money - repaid)),
                "repayment", String.valueOf(repaid), "date", day(d.date), "remark", d.remark, "rel_id", c.relId,
                "rel_name", relationName(c.relId), "contact_id", c.id);
        List<Repay> sorted = new ArrayList<>(d.repays);
        sorted.sort(Comparator.comparing((Repay x) -> x.date).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Repay x : sorted) {
            list.add(m("id", x.id, "debt_id", d.id, "type", x.type, "date", day(x.date),
                    "money", String.valueOf(x.money), "remark", x.remark));
        }
        o.put("repayment_list", list);
        return o;
    }

    /** Oldest first: by date, then by the order of saving. */
    private static final Comparator<Rec> OLDEST_FIRST = Comparator.comparing((Rec r) -> r.date)
            .thenComparing(r -> Long.parseLong(r.id));

    /** Newest first. */
    private List<Rec> sorted(List<Rec> list) {
        list.sort(OLDEST_FIRST.reversed());
        return list;
    }

    // ------------------------------------------------------------------ gift records

    Object addFlow(Req r) throws Fail {
        boolean vip = r.user.vip;
        Rec rec = r.s("id").isEmpty() ? null : record(r.s("id"));
        int type = side(r.s("type"));
        String name = r.need("name", "请输入姓名");
        LocalDate date = date(r.s("date"));
        long money = money(r.s("money"));
        String relId = r.s("rel_id");
        checkRelation(relId);
        int voice = "1".equals(r.s("is_voice")) ? 1 : 0;
        if (voice == 1) vip(r, "语音记账");
        if (rec == null && !vip && records.size() >= AppServer.freeLimit) {
            throw new Fail(3, "非VIP账号超过" + AppServer.freeLimit + "笔来往后,需要购买会员才能继续记账", m());
        }
        String etiId = r.s("eti_id");
        if (etiId.isEmpty()) {
            etiId = otherBook(type);
        } else {
            // A record belongs to the side of its book.
            bookSide(etiId);
        }
        if (rec == null) {
            rec = new Rec();
            records.put(rec.id, rec);
        }
        Contact c = contactNamed(name);
        if (r.has("rel_id")) c.relId = relId;
        rec.contactId = c.id;
        rec.date = date;
        rec.money = money;
        rec.etiId = etiId;
        rec.affName = r.s("aff_name");
        rec.affId = reasonNamed(rec.affName);
        if (r.has("remark")) rec.remark = r.s("remark");
        rec.voice = voice;
        int count = records.size();
        return m("if_remind", !vip && count >= AppServer.remindStart, "current_count", count,
                "remind_start", AppServer.remindStart, "free_count", String.valueOf(AppServer.freeLimit));
    }

    Object deleteFlows(String text) throws Fail {
        List<String> ids = ids(text);
        if (ids.isEmpty()) throw new Fail("请选择记录");
        for (String id : ids) record(id);
        for (String id : ids) records.remove(id);
        return m();
    }

    /** Applies the fields sent (date, aff_name, eti_id) to every listed record. */
    Object editFlows(Req r) throws Fail {
        List<Rec> list = new ArrayList<>();
        for (String id : ids(r.s("ids"))) list.add(record(id));
        if (list.isEmpty()) throw new Fail("请选择记录");
        LocalDate date = r.has("date") ? date(r.s("date")) : null;
        String etiId = r.s("eti_id");
        if (!etiId.isEmpty()) bookSide(etiId);
        String affId = r.has("aff_name") ? reasonNamed(r.s("aff_name")) : null;
        for (Rec rec : list) {
            if (date != null) rec.date = date;
            if (affId != null) {
                rec.affId = affId;
                rec.affName = r.s("aff_name");
            }
            if (!etiId.isEmpty()) rec.etiId = etiId;
        }
        return m();
    }

    /** Newest first, at most limit; only one book's when etiId is not empty. */
    List<Map<String, Object>> recordList(int limit, String etiId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : sorted(new ArrayList<>(records.values()))) {
            if (out.size() >= limit) break;
            if (!etiId.isEmpty() && !etiId.equals(r.etiId)) continue;
            out.add(out(r));
        }
        return out;
    }

    /** Records in scope (type 0 all, 1 send, 2 receive; one book when eti_id is sent) by contact. */
    Object cashList(Req r) throws Fail {
        String type = r.s("type");
        String etiId = r.s("eti_id");
        if (!etiId.isEmpty()) bookSide(etiId);
        boolean oneSide = "1".equals(type) || "2".equals(type);
        long[] all = new long[4];
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byContact(rec -> (etiId.isEmpty() || etiId.equals(rec.etiId))
                && (!oneSide || type.equals(String.valueOf(bookType(rec.etiId))))).entrySet()) {
            long[] t = e.getValue();
            Contact c = contacts.get(e.getKey());
            list.add(m("id", String.valueOf(t[4]), "contact_id", c.id, "name", c.name,
                    "give_money", String.valueOf(t[0]), "receive_money", String.valueOf(t[1]),
                    "count", String.valueOf(t[2] + t[3])));
            for (int i = 0; i < all.length; i++) all[i] += t[i];
        }
        return m("total", m("receive_money", all[1], "receive_count", all[3], "give_money", all[0], "give_count", all[2]),
                "list", list);
    }

    Object dealings(String contactId) throws Fail {
        Contact c = contact(contactId);
        long[] t = new long[4];
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rec rec : sorted(new ArrayList<>(records.values()))) {
            if (!rec.contactId.equals(c.id)) continue;
            list.add(out(rec));
            add(t, rec);
        }
        return m("summary", m("contact_name", c.name, "give_money", String.valueOf(t[0]),
                "receive_money", String.valueOf(t[1]), "give_times", String.valueOf(t[2]),
                "receive_times", String.valueOf(t[3])), "list", list);
    }

    /** Clears the records of one side's built-in "other" book; the book stays. */
    Object emptyOther(int type) {
        String book = otherBook(type);
        records.values().removeIf(r -> book.equals(r.etiId));
        return m();
    }

    /** Adds a record to the totals {given, received, gifts given, gifts received}. */
    private void add(long[] t, Rec rec) {
        int type = bookType(rec.etiId);
        t[type - 1] += rec.money;
        t[type + 1]++;
    }

    /** Per contact, in the order of each one's newest record: the totals of add(), then that record's id. */
    private Map<String, long[]> byContact(Predicate<Rec> which) {
        Map<String, long[]> out = new LinkedHashMap<>();
        for (Rec rec : sorted(new ArrayList<>(records.values()))) {
            if (!which.test(rec)) continue;
            long[] t = out.get(rec.contactId);
            if (t == null) out.put(rec.contactId, t = new long[]{0, 0, 0, 0, Long.parseLong(rec.id)});
            add(t, rec);
        }
        return out;
    }

    /** Type 1: contacts I owe (received more than given); type 2: contacts who owe me. Paged. */
    Object owe(Req r) throws Fail {
        int type = side(r.s("type"));
        int page = Math.max(1, parseInt(r.s("page"), 1));
        int size = Math.max(1, parseInt(r.s("page_size"), 10));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, long[]> e : byContact(rec -> true).entrySet()) {
            long[] s = e.getValue();
            long net = type == 1 ? s[1] - s[0] : s[0] - s[1];
            if (net <= 0) continue;
            Contact c = contacts.get(e.getKey());
            all.add(m("contact_id", c.id, "name", c.name, "money", String.valueOf(net), "count", String.valueOf(s[2] + s[3])));
        }
        all.sort(Comparator.comparing((Map<String, Object> x) -> Long.parseLong((String) x.get("money"))).reversed()
                .thenComparing(x -> (String) x.get("name")));
        int from = Math.min(all.size(), (page - 1) * size);
        return m("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Contacts whose name holds the words, an exact match first; money is all gifts both ways. */
    Object search(String words) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (words.isEmpty()) return out;
        Map<String, long[]> sums = byContact(rec -> true);
        List<Contact> found = new ArrayList<>();
        for (Contact c : contacts.values()) if (c.name.contains(words)) found.add(c);
        found.sort(Comparator.comparing((Contact c) -> !c.name.equals(words)).thenComparing(c -> c.name));
        for (Contact c : found) {
            long[] s = sums.getOrDefault(c.id, new long[4]);
            out.add(m("contact_id", c.id, "name", c.name, "money", String.valueOf(s[0] + s[1]),
                    "count", String.valueOf(s[2] + s[3])));
        }
        return out;
    }

    /** Totals grouped by 0 year (newest first) or 1 relation of the contact; summary = all. */
    Object summary(int by) {
        Map<String, long[]> groups = by == 0 ? new TreeMap<>(Collections.reverseOrder()) : new TreeMap<>();
        long[] all = new long[4];
        for (Rec rec : records.values()) {
            String key = by == 0 ? String.valueOf(rec.date.getYear()) : relationName(contacts.get(rec.contactId).relId);
            if (key.isEmpty()) key = NONE;
            long[] g = groups.get(key);
            if (g == null) groups.put(key, g = new long[4]);
            add(g, rec);
            add(all, rec);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : groups.entrySet()) list.add(statItem(by, e.getKey(), e.getValue()));
        return m("summary", statItem(by, "", all), "list", list);
    }

    private static Map<String, Object> statItem(int by, String key, long[] v) {
        return m("date", by == 0 ? key : "", "rel_name", by == 1 ? key : "",
                "give_money", String.valueOf(v[0]), "receive_money", String.valueOf(v[1]),
                "give_count", String.valueOf(v[2]), "receive_count", String.valueOf(v[3]));
    }

    List<Map<String, Object>> staticsMoney() {
        long[] s = new long[4];
        for (Rec rec : records.values()) add(s, rec);
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(m("type", "1", "total_money", String.valueOf(s[0]), "count", String.valueOf(s[2])));
        out.add(m("type", "2", "total_money", String.valueOf(s[1]), "count", String.valueOf(s[3])));
        return out;
    }

    // ------------------------------------------------------------------ books

    private Map<String, Object> bookEntity(String id, int type, String name, LocalDate date, String remark,
                                           String affId, String affName) {
        long total = 0;
        int n = 0;
        for (Rec r : records.values()) {
            if (id.equals(r.etiId)) {
                total += r.money;
                n++;
            }
        }
        return m("id", id, "name", name, "type", type, "date", day(date), "aff_id", reasonId(affId),
                "aff_name", affName(affId, affName),
                "remark", remark, "count", String.valueOf(n), "totalMoney", String.valueOf(total));
    }

    Map<String, Object> bookOut(String id) throws Fail {
        int type = bookSide(id);
        Book b = books.get(id);
        return b == null ? bookEntity(id, type, bookName(id), null, "", "", "")
                : bookEntity(b.id, b.type, b.name, b.date, b.remark, b.affId, b.affName);
    }

    /** The user's books of one side ("1" send, "2" receive; both when absent), newest first, then the built-in one. */
    Object bookList(String type) throws Fail {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int side = 1; side <= 2; side++) {
            if (!type.isEmpty() && !type.equals(String.valueOf(side))) continue;
            List<Book> list = new ArrayList<>();
            for (Book b : books.values()) if (b.type == side) list.add(b);
            list.sort(Comparator.comparing((Book b) -> b.date).thenComparing(b -> Long.parseLong(b.id)).reversed());
            for (Book b : list) out.add(bookOut(b.id));
            out.add(bookOut(otherBook(side)));
        }
        return out;
    }

    Object editBook(Req r) throws Fail {
        String id = r.s("eti_id");
        if (OTHER_SEND.equals(id) || OTHER_RECEIVE.equals(id)) throw new Fail("默认礼簿不能编辑");
        Book b = null;
        if (!id.isEmpty()) {
            b = books.get(id);
            if (b == null) throw new Fail("礼簿不存在或已被删除");
        }
        String name = r.need("name", "请输入礼簿名称");
        LocalDate date = date(r.s("date"));
        int type = side(r.s("type"));
        if (b == null) {
            b = new Book();
            books.put(b.id, b);
        }
        b.name = name;
        b.date = date;
        b.type = type;
        b.remark = r.s("remark");
        b.affId = r.s("aff_id");
        b.affName = r.s("aff_name");
        return m();
    }

    /** Deletes a book with its records (the app always sends delete_all "1"). */
    Object deleteBook(String id) throws Fail {
        if (OTHER_SEND.equals(id) || OTHER_RECEIVE.equals(id)) throw new Fail("默认礼簿不能删除");
        if (books.remove(id) == null) throw new Fail("礼簿不存在或已被删除");
        records.values().removeIf(r -> id.equals(r.etiId));
        return m();
    }

    // ------------------------------------------------------------------ contacts

    Object contactList() {
        List<Contact> list = new ArrayList<>(contacts.values());
        list.sort(Comparator.comparing((Contact c) -> c.name));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Contact c : list) out.add(out(c));
        return out;
    }

    private static List<String> phones(String text) {
        return new ArrayList<>(new LinkedHashSet<>(ids(text)));
    }

    Object editContact(Req r) throws Fail {
        Contact c = r.s("con_id").isEmpty() ? null : contact(r.s("con_id"));
        String name = r.need("name", "请输入姓名");
        for (Contact x : contacts.values()) {
            if (x != c && x.name.equals(name)) throw new Fail("联系人“" + name + "”已存在");
        }
        String relId = r.s("rel_id");
        checkRelation(relId);
        if (c == null) {
            c = new Contact();
            contacts.put(c.id, c);
        }
        c.name = name;
        c.relId = relId;
        c.phones = phones(r.s("phones"));
        c.address = r.s("address");
        c.remark = r.s("remark");
        return m();
    }

    /** Deletes the contact with its records and debts. */
    Object deleteContact(String id) throws Fail {
        Contact c = contact(id);
        records.values().removeIf(r -> c.id.equals(r.contactId));
        debts.values().removeIf(d -> c.id.equals(d.contactId));
        contacts.remove(c.id);
        return m();
    }

    /** Succeeds only when the contact has debts, so the app gives its stronger warning before deleting. */
    Object checkContact(String id) throws Fail {
        Contact c = contact(id);
        for (Debt d : debts.values()) if (c.id.equals(d.contactId)) return m();
        throw new Fail("该联系人没有外债记录");
    }

    /** Phone-book import (members only): contacts is URL-encoded JSON [{name, address, phones:"a,b"}]. */
    Object importContacts(Req r) throws Fail {
        vip(r, "导入联系人");
        JsonArray list;
        try {
            JsonElement e = new JsonParser().parse(AppServer.decode(r.s("contacts")));
            list = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("联系人数据格式不正确");
        }
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String name = text(o, "name");
            if (name.isEmpty()) continue;
            Contact c = contactNamed(name);
            for (String p : phones(text(o, "phones"))) if (!c.phones.contains(p)) c.phones.add(p);
            if (c.address.isEmpty()) c.address = text(o, "address");
        }
        return m();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    // ------------------------------------------------------------------ relations and reasons

    /** Built-in entries (is_system "1") first, then the user's own. */
    static List<Map<String, Object>> named(String[][] system, Map<String, String> own) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] s : system) out.add(m("id", s[0], "name", s[1], "is_system", "1"));
        for (Map.Entry<String, String> e : own.entrySet()) out.add(m("id", e.getKey(), "name", e.getValue(), "is_system", "0"));
        return out;
    }

    static Object editNamed(String[][] system, Map<String, String> own, String id, Req r, String what) throws Fail {
        for (String[] s : system) if (s[0].equals(id)) throw new Fail("系统" + what + "不能修改");
        if (!id.isEmpty() && !own.containsKey(id)) throw new Fail(what + "不存在");
        String name = r.need("name", "请输入" + what + "名称");
        for (String[] s : system) if (s[1].equals(name)) throw new Fail(what + "“" + name + "”已存在");
        for (Map.Entry<String, String> e : own.entrySet()) {
            if (!e.getKey().equals(id) && e.getValue().equals(name)) throw new Fail(what + "“" + name + "”已存在");
        }
        own.put(id.isEmpty() ? next() : id, name);
        return m();
    }

    private void deleteNamed(String[][] system, Map<String, String> own, String id, String what) throws Fail {
        for (String[] s : system) if (s[0].equals(id)) throw new Fail("系统" + what + "不能删除");
        if (own.remove(id) == null) throw new Fail(what + "不存在");
    }

    Object deleteRelation(String id) throws Fail {
        deleteNamed(SYSTEM_RELATIONS, relations, id, "关系");
        for (Contact c : contacts.values()) if (id.equals(c.relId)) c.relId = "";
        return m();
    }

    /** The records keep the reason's name as text. */
    Object deleteReason(String id) throws Fail {
        String name = reasons.get(id);
        deleteNamed(SYSTEM_REASONS, reasons, id, "事由");
        for (Rec r : records.values()) {
            if (id.equals(r.affId)) {
                r.affId = "";
                r.affName = name;
            }
        }
        return m();
    }

    // ------------------------------------------------------------------ reminders (members only)

    Object remindTimes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] t : REMIND_TIMES) out.add(m("id", t[0], "name", t[1]));
        return out;
    }

    private static String remindTimeName(String id) {
        for (String[] t : REMIND_TIMES) if (t[0].equals(id)) return t[1];
        return null;
    }

    Object remindList() {
        List<Remind> list = new ArrayList<>(reminds.values());
        list.sort(Comparator.comparing((Remind x) -> x.date));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Remind x : list) out.add(out(x));
        return out;
    }

    Object editRemind(Req r) throws Fail {
        Remind x = r.s("rem_id").isEmpty() ? null : remind(r.s("rem_id"));
        if (x != null && x.date.isBefore(LocalDate.now())) throw new Fail("已过期的提醒不能编辑");
        String content = r.need("content", "请输入提醒内容");
        LocalDate date = date(r.s("date"));
        List<String> times = ids(r.s("times"));
        for (String id : times) if (remindTimeName(id) == null) throw new Fail("提醒时间不正确");
        if (x == null) {
            x = new Remind();
            reminds.put(x.id, x);
        }
        x.content = content;
        x.date = date;
        x.remark = r.s("remark");
        x.timesId = String.join(",", times);
        x.affId = r.s("aff_id");
        x.affName = r.s("aff_name");
        return m();
    }

    Object deleteRemind(String id) throws Fail {
        reminds.remove(remind(id).id);
        return m();
    }

    // ------------------------------------------------------------------ debts

    Object debtList() {
        List<Debt> list = new ArrayList<>(debts.values());
        list.sort(Comparator.comparing((Debt d) -> d.date).thenComparing(d -> Long.parseLong(d.id)).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Debt d : list) out.add(out(d));
        return m("list", out);
    }

    Object editDebt(Req r) throws Fail {
        Debt d = r.s("id").isEmpty() ? null : debt(r.s("id"));
        int type = side(r.s("type"));
        String name = r.need("name", "请输入姓名");
        LocalDate date = date(r.s("date"));
        long money = money(r.s("money"));
        if (d != null && money < d.repaid()) throw new Fail("金额不能小于已还金额");
        String relId = r.s("rel_id");
        checkRelation(relId);
        if (d == null) {
            d = new Debt();
            debts.put(d.id, d);
        }
        Contact c = contactNamed(name);
        if (r.has("rel_id")) c.relId = relId;
        d.type = type;
        d.contactId = c.id;
        d.date = date;
        d.money = money;
        d.remark = r.s("remark");
        return m();
    }

    Object deleteDebt(String id) throws Fail {
        debts.remove(debt(id).id);
        return m();
    }

    /** Adds (debt_id) or changes (id) a repayment; together they may not pass the debt's money. */
    Object editRepay(Req r) throws Fail {
        Repay x = null;
        Debt d = null;
        if (!r.s("id").isEmpty()) {
            for (Debt each : debts.values()) for (Repay y : each.repays) if (y.id.equals(r.s("id"))) {
                x = y;
                d = each;
            }
            if (x == null) throw new Fail("还款记录不存在或已被删除");
        } else {
            d = debt(r.need("debt_id", "请选择欠款记录"));
        }
        String type = r.need("type", "请选择还款方式");
        LocalDate date = date(r.s("date"));
        long money = money(r.s("money"));
        if (d.repaid() - (x == null ? 0 : x.money) + money > d.money) throw new Fail("还款金额不能超过待还金额");
        if (x == null) {
            x = new Repay();
            d.repays.add(x);
        }
        x.type = type;
        x.date = date;
        x.money = money;
        x.remark = r.s("remark");
        return m();
    }

    Object deleteRepay(String id) throws Fail {
        for (Debt d : debts.values()) {
            if (d.repays.removeIf(x -> x.id.equals(id))) return m();
        }
        throw new Fail("还款记录不存在或已被删除");
    }

    // ------------------------------------------------------------------ export

    /** Every book holding records, per side, with its records; dates in Unix seconds. */
    Object export(User u) {
        List<Map<String, Object>> give = new ArrayList<>();
        List<Map<String, Object>> receive = new ArrayList<>();
        List<String> ids = new ArrayList<>(books.keySet());
        ids.add(OTHER_SEND);
        ids.add(OTHER_RECEIVE);
        for (String id : ids) {
            List<Rec> in = new ArrayList<>();
            for (Rec r : records.values()) if (id.equals(r.etiId)) in.add(r);
            if (in.isEmpty()) continue;
            in.sort(OLDEST_FIRST);
            long total = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Rec r : in) {
                Contact c = contacts.get(r.contactId);
                list.add(m("contact_name", c.name, "money", String.valueOf(r.money), "date", seconds(r.date),
                        "rel_name", relationName(c.relId), "aff_name", affName(r.affId, r.affName), "remark", r.remark));
                total += r.money;
            }
            Book b = books.get(id);
            (bookType(id) == 1 ? give : receive).add(m("eb_name", bookName(id), "date", seconds(b == null ? null : b.date),
                    "total_money", String.valueOf(total), "list", list));
        }
        return m("vip_state", u.vip ? "1" : "0", "user_code", u.userCode, "user_name", u.name,
                "give", give, "receive", receive);
    }
}
