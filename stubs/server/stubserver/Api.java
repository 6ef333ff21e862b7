// Stand-in for the app's HTTP server: the endpoints of ../shared/api.md, answered from a Store.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Api {
    static final int PAGE = 15;
    static final Object NOT_FOUND = new Object();
    static final String[] NEWS = {"news_id", "title", "timestamp", "thumb_img_url", "source", "description"};
    static final String[] FLASH = {"flash_id", "title", "content", "timestamp", "support_num", "oppose_num", "original_url", "source", "important_level"};
    static final String[] MEMBER = {"user_id", "nick_name", "head_icon", "company_name", "title"};
    static final String[] COMPANY = {"company_id", "company_name", "company_profile", "logo", "tags"};
    static final String[] ORDER = {"receiver_name", "phone", "district", "ship_address", "quantity", "product_code", "invoice_type", "invoice_header", "category", "tax_number"};
    static final String[] ADDR = {"receiver_name", "province_name", "city_name", "region_name", "detail_addr", "phone"};
    static final Random RANDOM = new Random();

    /** A refused request: answered with state 10000 and this Chinese msg. */
    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    /** The data of the envelope for this path, or NOT_FOUND. Runs under the server's lock. */
    static Object call(Store s, String path, Map<String, Object> p) {
        if (path.equals("news/columns")) return Store.pickAll(s.columns, "id", "column_name");
        if (path.equals("news/list") || path.equals("news/list_down")) {
            List<Map<String, Object>> list = s.newsByColumn.get(num(p, "column_id"));
            if (list == null) throw new Refuse("栏目不存在");
            boolean up = path.equals("news/list");
            List<Map<String, Object>> page = up ? newer(list, opt(p, "offset"), "news_id") : older(list, opt(p, "offset"), "news_id");
            return Store.m("banner", up ? Store.pickAll(s.banners, "banner_type", "image_url", "detail_url", "title", "news_id")
                    : new ArrayList<Object>(), "data", Store.pickAll(page, NEWS));
        }
        if (path.equals("news/detail")) {
            Map<String, Object> x = news(s, p);
            Map<String, Object> r = Store.pick(x, "news_id", "title", "thumb_img_url", "source", "author", "keywords");
            r.put("content", Base64.getEncoder().encodeToString(((String) x.get("html")).getBytes(StandardCharsets.UTF_8)));
            r.put("desc", x.get("description"));
            return r;
        }
        if (path.equals("news/comments")) {
            List<Map<String, Object>> cs = s.comments.get(news(s, p).get("news_id"));
            int off = (int) Math.min(opt(p, "offset"), cs.size());
            if (off < 0) throw new Refuse("参数格式错误：offset");
            return Store.pickAll(cs.subList(off, Math.min(off + PAGE, cs.size())), "user_id", "content", "head_icon", "nick_name");
        }
        if (path.equals("news/relative")) {
            Map<String, Object> x = news(s, p);
            List<Map<String, Object>> list = s.newsByColumn.get(x.get("column_id"));
            int idx = list.indexOf(x);
            List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
            for (int j = 1; j <= 5 && j < list.size(); j++) r.add(list.get((idx + j) % list.size()));
            return Store.m("correlatives", Store.pickAll(r, "news_id", "title", "thumb_img_url", "keywords"));
        }
        if (path.equals("news/comment_add")) {
            Map<String, Object> x = news(s, p);
            Map<String, Object> u = user(s, p, "user_id");
            String content = str(p, "content");
            s.comments.get(x.get("news_id")).add(0, Store.m("user_id", u.get("user_id"), "content", content,
                    "head_icon", u.get("head_icon"), "nick_name", u.get("nick_name")));
            return ok();
        }
        if (path.equals("flash/list")) return Store.pickAll(newer(s.flashes, opt(p, "offset"), "flash_id"), FLASH);
        if (path.equals("flash/list_down")) return Store.pickAll(older(s.flashes, opt(p, "offset"), "flash_id"), FLASH);
        if (path.equals("flash/support")) {
            long id = num(p, "flash_id");
            int sup = (int) opt(p, "support"), opp = (int) opt(p, "oppose");
            if (Math.abs(sup) > 1 || Math.abs(opp) > 1) throw new Refuse("投票参数不正确");
            for (Map<String, Object> f : s.flashes) {
                if (((Long) f.get("flash_id")) == id) {
                    f.put("support_num", Math.max(0, (Integer) f.get("support_num") + sup));
                    f.put("oppose_num", Math.max(0, (Integer) f.get("oppose_num") + opp));
                    return Store.pick(f, "support_num", "oppose_num");
                }
            }
            throw new Refuse("快讯不存在");
        }
        if (path.equals("member/columns")) return Store.pickAll(s.industries, "industry_id", "name");
        if (path.equals("member/list")) {
            long iid = num(p, "industry_id");
            boolean known = false;
            for (Map<String, Object> i : s.industries) known |= ((Integer) i.get("industry_id")) == iid;
            if (!known) throw new Refuse("行业不存在");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : s.users.values()) if (((Integer) u.get("industry_id")) == iid) list.add(u);
            return Store.pickAll(page(list, p), MEMBER);
        }
        if (path.equals("member/info")) {
            Map<String, Object> m = user(s, p, "member_id");
            long viewer = opt(p, "user_id");
            if (viewer != 0 && !s.users.containsKey(viewer)) throw new Refuse("用户不存在");
            long mid = (Long) m.get("user_id");
            Map<String, Object> r = Store.pick(m, "user_id", "head_icon", "nick_name", "title", "company_name", "phone", "wechat",
                    "profile", "specialty", "demands", "industry_id");
            r.put("is_friend", s.friends.contains(pair(viewer, mid)) ? 1 : 0);
            r.put("is_applying", s.applies.contains(viewer + ">" + mid) ? 1 : 0);
            return r;
        }
        if (path.equals("company/tags")) return Store.pickAll(s.tags, "tag_id", "tag_name");
        if (path.equals("company/list")) {
            long tid = num(p, "tag_id");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : s.companies.values()) if (((Long) c.get("tag_id")) == tid) list.add(c);
            if (list.isEmpty()) throw new Refuse("标签不存在");
            return Store.pickAll(page(list, p), COMPANY);
        }
        if (path.equals("company/info")) {
            Map<String, Object> c = s.companies.get(num(p, "company_id"));
            if (c == null) throw new Refuse("公司不存在");
            return Store.pick(c, "company_name", "logo", "company_address", "tags", "financing_stage", "company_info", "enterprise_name",
                    "found_date", "registered_capital", "legal_representative", "innovation_point", "teamlist", "productlist", "eventlist");
        }
        if (path.equals("search")) return search(s, p);
        if (path.startsWith("user/")) return user(s, path.substring(5), p);
        if (path.startsWith("friend/")) return friend(s, path.substring(7), p);
        if (path.equals("goods/detail")) {
            if (!s.goods.get("product_code").equals(str(p, "product_code"))) throw new Refuse("商品不存在");
            return Store.pick(s.goods, "product_code", "product_title", "price", "detail", "share_img", "product_img");
        }
        if (path.startsWith("order/")) return order(s, path.substring(6), p);
        if (path.equals("app/version")) return Store.pick(s.version, "is_force", "id", "upgrade_status", "ios_version", "android_version",
                "upgrade_tips", "ios_url", "apk_url");
        return NOT_FOUND;
    }

    private static Object search(Store s, Map<String, Object> p) {
        List<String> words = new ArrayList<String>();
        for (String w : str(p, "name").trim().split("\\s+")) if (w.length() > 0) words.add(w);
        long type = num(p, "parent_id");
        List<Map<String, Object>> news = new ArrayList<Map<String, Object>>(), flashes = new ArrayList<Map<String, Object>>(),
                users = new ArrayList<Map<String, Object>>(), companys = new ArrayList<Map<String, Object>>();
        if (type == 1) {
            List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> x : s.news.values()) if (has(words, x.get("title"), x.get("description"))) hit.add(x);
            Store.sortDesc(hit, "timestamp");
            for (Map<String, Object> x : page(hit, p)) {
                news.add(Store.m("news_id", x.get("news_id"), "title", x.get("title"), "content", x.get("description"), "news_timestamp", x.get("timestamp")));
            }
        } else if (type == 2) {
            List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : s.flashes) if (has(words, f.get("title"), f.get("content"))) hit.add(f);
            flashes = Store.pickAll(page(hit, p), FLASH);
        } else if (type == 3) {
            List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : s.users.values()) if (has(words, u.get("nick_name"))) hit.add(u);
            users = Store.pickAll(page(hit, p), MEMBER);
        } else if (type == 4) {
            List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : s.companies.values()) if (has(words, c.get("company_name"))) hit.add(c);
            companys = Store.pickAll(page(hit, p), COMPANY);
        } else {
            throw new Refuse("搜索类型不正确");
        }
        return Store.m("keywords", words, "news", news, "flashes", flashes, "users", users, "companys", companys);
    }

    private static Object user(Store s, String op, Map<String, Object> p) {
        if (op.equals("send_code")) {
            String phone = phone(p, "phone");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.codes.put(phone, code);
            // In this stub the code is only printed to the server console and no SMS goes out,
            // though the reply says the code was sent.
            System.out.println("SMS " + phone + " " + code);
            return "验证码已发送";
        }
        if (op.equals("login_phone")) {
            String phone = phone(p, "phone");
            if (!str(p, "code").equals(s.codes.get(phone))) throw new Refuse("验证码错误");
            Map<String, Object> u = find(s, "phone", phone);
            if (u == null) {
                u = s.newUser(s.nextUid++);
                u.put("phone", phone);
                u.put("nick_name", "用户" + phone.substring(7));
            }
            return login(s, u);
        }
        if (op.equals("login_wechat")) {
            if (num(p, "type") != 1) throw new Refuse("登录类型不正确");
            String unionid = str(p, "unionid");
            Map<String, Object> u = find(s, "unionid", unionid);
            if (u == null) {
                u = s.newUser(s.nextUid++);
                u.put("unionid", unionid);
                u.put("nick_name", optStr(p, "nick_name"));
                if (optStr(p, "head_icon").length() > 0) u.put("head_icon", optStr(p, "head_icon"));
            }
            return login(s, u);
        }
        Map<String, Object> u = user(s, p, "user_id");
        long uid = (Long) u.get("user_id");
        if (op.equals("bind_phone")) {
            String phone = phone(p, "phone");
            if (!str(p, "code").equals(s.codes.get(phone))) return no("验证码错误");
            Map<String, Object> other = find(s, "phone", phone);
            if (other != null && other != u) return no("该手机号已绑定其他账号");
            u.put("phone", phone);
            return ok();
        }
        if (op.equals("info")) {
            Map<String, Object> r = Store.pick(u, "user_id", "head_icon", "nick_name", "phone", "title", "company_name", "profile",
                    "demands", "specialty", "wechat", "expire_date");
            r.put("is_vip", u.get("vip"));
            return r;
        }
        if (op.equals("update")) {
            for (String k : new String[]{"profile", "demands", "specialty", "nick_name", "company_name", "title", "wechat"}) {
                if (p.get(k) instanceof String) u.put(k, p.get(k));
            }
            return ok();
        }
        if (op.equals("head")) {
            if (!(p.get("file") instanceof byte[]) || ((byte[]) p.get("file")).length == 0) throw new Refuse("缺少参数：file");
            String type = optStr(p, "file.filename").toLowerCase() + optStr(p, "file.type").toLowerCase();
            String name = "head_" + uid + "_" + (++s.headSeq) + (type.contains("png") ? ".png" : ".jpg");
            s.heads.put(name, (byte[]) p.get("file"));
            String url = StubServer.BASE + "img/" + name;
            u.put("head_icon", url);
            return Store.m("image_url", url);
        }
        if (op.equals("red_point")) {
            boolean waiting = false;
            for (String a : s.applies) waiting |= a.endsWith(">" + uid);
            return Store.m("msg_flag", 0, "addr_flag", u.get("addr") != null ? 1 : 0, "handler_flag", waiting ? 1 : 0,
                    "vip", u.get("vip"), "expire_date", u.get("expire_date"));
        }
        if (op.equals("become_member")) {
            if (!s.redeemCodes.remove(str(p, "code").trim())) return Store.m("status", 0, "tips", "兑换码无效", "expired_date", "");
            s.makeMember(u);
            return Store.m("status", 1, "tips", "", "expired_date", u.get("expire_date"));
        }
        if (op.equals("address")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> a = (Map<String, Object>) u.get("addr");
            return Store.pick(a != null ? a : Store.m(), ADDR);
        }
        if (op.equals("address_add")) {
            Map<String, Object> a = Store.m();
            for (String k : ADDR) a.put(k, str(p, k));
            phone(p, "phone");
            u.put("addr", a);
            return ok();
        }
        return NOT_FOUND;
    }

    private static Object friend(Store s, String op, Map<String, Object> p) {
        long uid = (Long) user(s, p, "user_id").get("user_id");
        if (op.equals("list") || op.equals("applies")) {
            List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
            for (String k : op.equals("list") ? s.friends : s.applies) {
                String[] ab = k.split(op.equals("list") ? "-" : ">");
                long a = Long.parseLong(ab[0]), b = Long.parseLong(ab[1]);
                if (op.equals("list") && (a == uid || b == uid)) r.add(Store.pick(s.users.get(a == uid ? b : a), MEMBER));
                if (op.equals("applies") && b == uid) r.add(Store.pick(s.users.get(a), MEMBER));
            }
            return r;
        }
        long fid = (Long) user(s, p, "friend_id").get("user_id");
        if (op.equals("apply")) {
            if (fid == uid) return no("不能添加自己为好友");
            if (s.friends.contains(pair(uid, fid))) return no("你们已经是好友");
            s.applies.add(uid + ">" + fid);
            return ok();
        }
        if (op.equals("agree")) {
            if (!s.applies.remove(fid + ">" + uid)) return no("没有该好友申请");
            s.applies.remove(uid + ">" + fid);
            s.friends.add(pair(uid, fid));
            return ok();
        }
        return NOT_FOUND;
    }

    private static Object order(Store s, String op, Map<String, Object> p) {
        if (op.equals("create")) {
            Map<String, Object> u = user(s, p, "user_id");
            if (!s.goods.get("product_code").equals(str(p, "product_code"))) throw new Refuse("商品不存在");
            long q = num(p, "quantity");
            if (q < 1 || q > 999) throw new Refuse("购买数量应在1到999之间");
            Map<String, Object> o = Store.m("user_id", u.get("user_id"));
            for (String k : new String[]{"receiver_name", "district", "ship_address"}) o.put(k, str(p, k));
            o.put("phone", phone(p, "phone"));
            o.put("quantity", (int) q);
            o.put("product_code", p.get("product_code"));
            long inv = opt(p, "invoice_type");
            if (inv < 0 || inv > 2) throw new Refuse("发票类型不正确");
            o.put("invoice_type", (int) inv);
            o.put("invoice_header", inv == 2 ? str(p, "invoice_header") : optStr(p, "invoice_header"));
            o.put("tax_number", inv == 2 ? str(p, "tax_number") : optStr(p, "tax_number"));
            o.put("category", optStr(p, "category"));
            double total = Math.round(((Number) s.goods.get("price")).doubleValue() * q * 100) / 100.0;
            String id = s.newOrderId();
            o.put("order_id", id);
            o.put("total", total);
            o.put("paid", false);
            s.orders.put(id, o);
            s.lastOrderId = id;
            // In this stub the pay string has fixed app_id and sign values rather than a signed
            // Alipay order string. The Alipay SDK checks that signature, so no real payment can
            // start from this string.
            String pay = "app_id=stub&method=alipay.trade.app.pay&biz_content=" + java.net.URLEncoder.encode("{\"out_trade_no\":\"" + id
                    + "\",\"total_amount\":\"" + total + "\",\"subject\":\"" + s.goods.get("product_title") + "\"}", StandardCharsets.UTF_8) + "&sign=stub";
            return Store.m("order_id", id, "total", total, "pay_info", pay);
        }
        if (op.equals("status")) {
            Map<String, Object> o = s.orders.get(str(p, "order_id"));
            if (o == null) throw new Refuse("订单不存在");
            return Store.m("pay_code", Boolean.TRUE.equals(o.get("paid")) ? 1 : 0);
        }
        if (op.equals("list")) {
            Object uid = user(s, p, "user_id").get("user_id");
            List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.orders.values()) if (o.get("user_id").equals(uid)) r.add(0, Store.pick(o, ORDER));
            return r;
        }
        return NOT_FOUND;
    }

    // ---------- helpers ----------

    /** offset 0: the newest page; offset = an id: the up to 15 items just newer than it (list is newest first). */
    private static List<Map<String, Object>> newer(List<Map<String, Object>> list, long off, String key) {
        if (off == 0) return list.subList(0, Math.min(PAGE, list.size()));
        int idx = index(list, off, key);
        return list.subList(Math.max(0, idx - PAGE), idx);
    }

    /** offset = an id: the 15 items older than it; offset 0: the newest page. */
    private static List<Map<String, Object>> older(List<Map<String, Object>> list, long off, String key) {
        if (off == 0) return list.subList(0, Math.min(PAGE, list.size()));
        int idx = index(list, off, key);
        return list.subList(idx + 1, Math.min(idx + 1 + PAGE, list.size()));
    }

    private static int index(List<Map<String, Object>> list, long id, String key) {
        for (int i = 0; i < list.size(); i++) if (((Long) list.get(i).get(key)) == id) return i;
        throw new Refuse("数据不存在：" + key + "=" + id);
    }

    /** The 1-based page of 15 asked by "page" (1 when absent). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, Object> p) {
        long page = p.get("page") == null ? 1 : num(p, "page");
        if (page < 1) throw new Refuse("页码不正确");
        int from = (int) Math.min((page - 1) * PAGE, list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private static boolean has(List<String> words, Object... texts) {
        for (String w : words) for (Object t : texts) if (t != null && ((String) t).contains(w)) return true;
        return false;
    }

    private static Map<String, Object> login(Store s, Map<String, Object> u) {
        u.put("token", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        return s.userEntity(u);
    }

    private static Map<String, Object> find(Store s, String key, String value) {
        for (Map<String, Object> u : s.users.values()) if (value.equals(u.get(key))) return u;
        return null;
    }

    private static Map<String, Object> news(Store s, Map<String, Object> p) {
        Map<String, Object> x = s.news.get(num(p, "news_id"));
        if (x == null) throw new Refuse("新闻不存在");
        return x;
    }

    private static Map<String, Object> user(Store s, Map<String, Object> p, String key) {
        Map<String, Object> u = s.users.get(num(p, key));
        if (u == null) throw new Refuse("用户不存在");
        return u;
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        if (!(v instanceof String) || ((String) v).trim().length() == 0) throw new Refuse("缺少参数：" + key);
        return (String) v;
    }

    private static String optStr(Map<String, Object> p, String key) {
        return p.get(key) instanceof String ? (String) p.get(key) : "";
    }

    private static long num(Map<String, Object> p, String key) {
        try {
            return Long.parseLong(str(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Refuse("参数格式错误：" + key);
        }
    }

    private static long opt(Map<String, Object> p, String key) {
        return p.get(key) == null || "".equals(p.get(key)) ? 0 : num(p, key);
    }

    private static String phone(Map<String, Object> p, String key) {
        String v = str(p, key).trim();
        if (!v.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        return v;
    }

    private static Map<String, Object> ok() {
        return Store.m("status", 1, "tips", "");
    }

    private static Map<String, Object> no(String tips) {
        return Store.m("status", 0, "tips", tips);
    }
}
