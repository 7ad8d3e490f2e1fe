// Stand-in for the app's API server (http://api.example/index.php?r=<route>): holds a seed's items, users, notices, labels, ad and update channel in memory, answers every route the app calls and serves the media, offline package and APK files.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seed format (all keys optional): {"users":[{user_id, nickname, avatar, bindings:[{api_type, api_uid}]}],
 * "labels":["..."], "items":[{art_id, sort, content, reply, type, user_id, pub_time, ding, cai, status,
 * source, detail_url, imagelist:[{thumb, middle, large, width, height, thumb_w, thumb_h}], labels:["..."],
 * comments:[{user_id, content, ding, created}]}], "notices":[Notice fields], "ad":{open, type, package, img,
 * title}, "update":{channel_name, channel_version, channel_package, update_log}}. A value that names a file
 * relative to the seed's folder (avatar, images, img_url, detail_img_url, img, package, channel_package) is
 * served under http://api.example/files/ and replaced by its URL.
 */
public final class ApiServer implements HttpHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final TreeMap<Integer, JSONObject> users = new TreeMap<Integer, JSONObject>();
	private final TreeMap<Integer, JSONObject> items = new TreeMap<Integer, JSONObject>(Collections.reverseOrder());
	private final TreeMap<Integer, JSONObject> comments = new TreeMap<Integer, JSONObject>(Collections.reverseOrder());
	private final Map<Integer, LinkedHashSet<Integer>> favors = new HashMap<Integer, LinkedHashSet<Integer>>();
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final List<String> labels = new ArrayList<String>();
	private final Set<String> devices = Collections.synchronizedSet(new LinkedHashSet<String>());
	private final Map<String, Object> files = new ConcurrentHashMap<String, Object>();
	private JSONObject ad, update;
	private HttpServer server;
	private ExecutorService executor;
	private String base = "http://api.example/files/";
	private File dir;
	private Map<String, Object> q;
	private int uploads;

	public static ApiServer start(String host, int port, File seedOrNull) throws IOException {
		ApiServer s = new ApiServer();
		s.server = HttpServer.create(new InetSocketAddress(host, port), 0);
		int bound = s.server.getAddress().getPort();
		s.base = "http://api.example" + (bound == 80 ? "" : ":" + bound) + "/files/";
		if (seedOrNull != null) {
			s.load(new String(Files.readAllBytes(seedOrNull.toPath()), UTF8), seedOrNull.getAbsoluteFile().getParentFile());
		}
		s.server.createContext("/", s);
		s.server.setExecutor(s.executor = Executors.newCachedThreadPool());
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		File seed = args.length > 0 ? new File(args[0]) : null;
		String host = args.length > 1 ? args[1] : "127.0.0.1";
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 80;
		start(host, port, seed);
		System.out.println("API stand-in on " + host + ":" + port + (seed == null ? "" : " with " + seed));
	}

	/** Adds the seed's data; file names in it are looked up relative to dir (null: kept as given). */
	public synchronized void load(String json, File dir) {
		this.dir = dir;
		try {
			JSONObject seed = new JSONObject(json);
			JSONArray a = seed.optJSONArray("users");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				JSONObject user = newUser(u.optInt("user_id", users.isEmpty() ? 1 : users.lastKey() + 1), u.optString("nickname"), media(u.optString("avatar")));
				JSONArray b = u.optJSONArray("bindings");
				for (int j = 0; b != null && j < b.length(); j++) {
					user.getJSONArray("bindings").put(new JSONObject().put("api_type", b.getJSONObject(j).optInt("api_type")).put("api_uid", b.getJSONObject(j).optString("api_uid")).put("token", ""));
				}
			}
			a = seed.optJSONArray("labels");
			for (int i = 0; a != null && i < a.length(); i++) {
				label(a.getString(i));
			}
			a = seed.optJSONArray("items");
			int now = now();
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject s = a.getJSONObject(i), it = new JSONObject();
				int id = s.optInt("art_id", items.isEmpty() ? 1 : items.firstKey() + 1);
				int pub = s.optInt("pub_time", now - 600 * (a.length() - i));
				it.put("art_id", id).put("content", s.optString("content")).put("reply", s.opt("reply")).put("type", s.optInt("type"))
						.put("pub_time", pub).put("created", s.optInt("created", pub)).put("ding", s.optInt("ding")).put("cai", s.optInt("cai"))
						.put("source", s.optString("source")).put("show_author", s.optInt("show_author", 1)).put("sort", s.optInt("sort", 1))
						.put("status", s.optInt("status", 1)).put("uid", s.optInt("user_id"));
				if (s.has("detail_url")) {
					it.put("detail_url", s.getString("detail_url"));
				}
				JSONArray images = new JSONArray(), src = s.optJSONArray("imagelist");
				for (int j = 0; src != null && j < src.length(); j++) {
					JSONObject im = src.getJSONObject(j);
					String thumb = im.optString("thumb"), middle = im.optString("middle", thumb);
					JSONObject o = image(media(thumb), media(middle), media(im.optString("large", middle)));
					for (String k : new String[] { "width", "height", "thumb_w", "thumb_h" }) {
						if (im.has(k)) {
							o.put(k, im.getString(k));
						}
					}
					images.put(o);
				}
				it.put("imagelist", images).put("labellist", labelList(s.optJSONArray("labels")));
				items.put(id, it);
				JSONArray cs = s.optJSONArray("comments");
				for (int j = 0; cs != null && j < cs.length(); j++) {
					JSONObject c = cs.getJSONObject(j);
					comment(id, c.optInt("user_id"), c.optString("content"), c.optInt("created", pub + 60 * (j + 1))).put("ding", c.optInt("ding"));
				}
			}
			a = seed.optJSONArray("notices");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject n = copy(a.getJSONObject(i));
				n.put("notice_id", n.optInt("notice_id", notices.size() + 1)).put("notice_sort", n.optInt("notice_sort", 1));
				for (String k : new String[] { "img_url", "detail_img_url" }) {
					n.put(k, media(n.optString(k)));
				}
				notices.add(n);
			}
			if (seed.has("ad")) {
				ad = copy(seed.getJSONObject("ad"));
				ad.put("img", media(ad.optString("img"))).put("package", media(ad.optString("package")));
			}
			if (seed.has("update")) {
				update = copy(seed.getJSONObject("update"));
				update.put("channel_package", media(update.optString("channel_package")));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed: " + e.getMessage(), e);
		}
	}

	/** Sets a published item's review result (status 1 shown, -1 refused). */
	public synchronized void review(int artId, boolean passed) throws JSONException {
		JSONObject it = items.get(artId);
		if (it != null) {
			it.put("status", passed ? 1 : -1).put("pub_time", now());
		}
	}

	/** The item as the API shows it, or null. */
	public synchronized JSONObject item(int artId) throws JSONException {
		return items.containsKey(artId) ? art(items.get(artId)) : null;
	}

	/** The texts of an item's comments, newest first. */
	public synchronized List<String> comments(int artId) {
		List<String> l = new ArrayList<String>();
		for (JSONObject c : comments.values()) {
			if (c.optInt("art_id") == artId) {
				l.add(c.optString("content"));
			}
		}
		return l;
	}

	/** A user's favourite item ids, in the order they were added. */
	public synchronized List<Integer> favorites(int uid) {
		return new ArrayList<Integer>(favs(uid));
	}

	/** Push device tokens bound through api/bindPushDevice. */
	public List<String> devices() {
		return new ArrayList<String>(devices);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring(7));
				return;
			}
			Map<String, Object> params = params(ex);
			Object out;
			synchronized (this) {
				q = params;
				out = path.equals("/index.php") ? route(p("r")) : null;
			}
			if (out == null) {
				send(ex, 404, "not found".getBytes(UTF8), "text/plain");
			} else {
				send(ex, 200, out.toString().getBytes(UTF8), out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(UTF8), "text/plain");
		} finally {
			ex.close();
		}
	}

	private Object route(String r) throws JSONException, IOException {
		JSONObject u = users.get(n("uid", 0));
		JSONObject it = items.get(n("topicId", 0));
		switch (r) {
		case "duanzi/topicList": {
			final int sort = n("sort", 0);
			JSONObject res = page(arts(x -> x.optInt("status") == 1 && (sort == 0 || x.optInt("sort") == sort)));
			if (!q.containsKey("sort") && n("page", 1) <= 1) {
				res.put("bannerList", new JSONArray(notices));
			}
			return ok(res);
		}
		case "duanzi/getList": {
			StringBuilder sb = new StringBuilder();
			int limit = n("limit", 1000);
			for (JSONObject x : items.values()) {
				if (x.optInt("status") == 1 && limit-- > 0) {
					sb.append(sb.length() > 0 ? ";" : "").append(x.optInt("art_id")).append(',').append(x.optInt("ding")).append(',')
							.append(x.optInt("cai")).append(',').append(commentCount(x.optInt("art_id")));
				}
			}
			return sb.toString();
		}
		case "duanzi/getData": {
			JSONArray list = new JSONArray();
			for (String id : p("ids").split(",")) {
				JSONObject x = items.get(toInt(id));
				if (x != null) {
					list.put(art(x));
				}
			}
			return ok(new JSONObject().put("list", list).put("hasNext", 0));
		}
		case "duanzi/newCount": {
			final int since = n("lastupdate", 0);
			return ok(new JSONObject().put("new", String.valueOf(arts(x -> x.optInt("status") == 1 && x.optInt("pub_time") > since).size())));
		}
		case "duanzi/ding":
		case "duanzi/cai": {
			if (it == null) {
				return err("段子不存在");
			}
			String k = r.substring(7);
			it.put(k, it.optInt(k) + 1);
			return ok(new JSONObject());
		}
		case "duanzi/comments": {
			if (it == null) {
				return err("段子不存在");
			}
			final int id = it.optInt("art_id");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : comments.values()) {
				if (c.optInt("art_id") == id) {
					JSONObject a = users.get(c.optInt("user_id"));
					list.add(new JSONObject().put("comment_id", c.optInt("comment_id")).put("art_id", id).put("content", c.optString("content"))
							.put("user_id", String.valueOf(c.optInt("user_id"))).put("nickname", a == null ? "" : a.optString("nickname"))
							.put("avatar", a == null ? "" : a.optString("avatar")).put("created", String.valueOf(c.optInt("created"))).put("ding", c.optInt("ding")));
				}
			}
			JSONObject res = page(list);
			res.put("hasNext", String.valueOf(res.getInt("hasNext")));
			if (n("noTopic", 0) != 1) {
				res.put("topic", art(it));
			}
			List<Integer> shown = new ArrayList<Integer>();
			for (JSONObject x : items.values()) {
				if (x.optInt("status") == 1) {
					shown.add(x.optInt("art_id"));
				}
			}
			int at = shown.indexOf(id);
			res.put("lastDZ", at > 0 ? shown.get(at - 1) : 0).put("nextDZ", at >= 0 && at + 1 < shown.size() ? shown.get(at + 1) : 0);
			return ok(res);
		}
		case "duanzi/addComment": {
			if (u == null) {
				return err("请先登录");
			}
			if (it == null) {
				return err("段子不存在");
			}
			if (p("content").trim().isEmpty()) {
				return err("评论内容不能为空");
			}
			comment(it.optInt("art_id"), u.optInt("user_id"), p("content").trim(), now());
			return ok(new JSONObject(), "评论成功");
		}
		case "duanzi/dingComment": {
			JSONObject c = comments.get(n("cid", 0));
			if (c == null) {
				return err("评论不存在");
			}
			c.put("ding", c.optInt("ding") + 1);
			return ok(new JSONObject());
		}
		case "duanzi/labelList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < labels.size(); i++) {
				list.add(new JSONObject().put("label_id", String.valueOf(i + 1)).put("label_content", labels.get(i)));
			}
			return ok(page(list));
		}
		case "duanzi/labelDetailList": {
			final String label = p("label");
			return ok(page(arts(x -> x.optInt("status") == 1 && hasLabel(x, label))));
		}
		case "duanzi/notice": {
			JSONObject notice = null;
			for (JSONObject n : notices) {
				if (n.optInt("notice_id") == n("targetId", 0)) {
					notice = n;
				}
			}
			if (notice == null) {
				return err("专题不存在");
			}
			final String label = notice.optString("label");
			return ok(page(arts(x -> x.optInt("status") == 1 && !label.isEmpty() && hasLabel(x, label))).put("bannerList", new JSONArray().put(notice)));
		}
		case "duanzi/userReplyList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : comments.values()) {
				JSONObject x = items.get(c.optInt("art_id"));
				if (c.optInt("user_id") == n("uid", 0) && x != null) {
					list.add(new JSONObject().put("comment_id", c.optInt("comment_id")).put("art_id", c.optInt("art_id")).put("content", c.optString("content"))
							.put("duanzi", x.optString("content")).put("created", c.optInt("created")));
				}
			}
			return ok(page(list));
		}
		case "duanzi/sortZan": {
			JSONObject res = new JSONObject();
			String[] keys = { "zanSums", "picZanSums", "gifZanSums" };
			for (int s = 1; s <= 3; s++) {
				List<Integer> dings = new ArrayList<Integer>();
				for (JSONObject x : items.values()) {
					if (x.optInt("status") == 1 && x.optInt("sort") == s) {
						dings.add(x.optInt("ding"));
					}
				}
				Collections.sort(dings);
				res.put(keys[s - 1], dings.isEmpty() ? 1 : Math.max(1, dings.get((dings.size() - 1) / 2)));
			}
			return ok(res);
		}
		case "favor/addfavor":
		case "favor/delfavor": {
			if (u == null) {
				return err("请先登录");
			}
			LinkedHashSet<Integer> set = favs(u.optInt("user_id"));
			for (String id : p("artid").split(",")) {
				if (r.equals("favor/delfavor")) {
					set.remove(toInt(id));
				} else if (items.containsKey(toInt(id))) {
					set.add(toInt(id));
				}
			}
			return ok(new JSONObject(), r.equals("favor/delfavor") ? "取消收藏成功" : "收藏成功");
		}
		case "favor/listfavor": {
			List<Integer> ids = new ArrayList<Integer>(favs(n("uid", 0)));
			Collections.reverse(ids);
			JSONArray list = new JSONArray();
			for (Integer id : ids) {
				list.put(String.valueOf(id));
			}
			return ok(new JSONObject().put("list", list));
		}
		case "favor/userFavorList": {
			List<Integer> ids = new ArrayList<Integer>(favs(n("uid", 0)));
			Collections.reverse(ids);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Integer id : ids) {
				if (items.containsKey(id)) {
					list.add(art(items.get(id)));
				}
			}
			return ok(page(list));
		}
		case "tougao/UploadImage": {
			byte[] data = (byte[]) q.get("photo#");
			if (u == null) {
				return err("请先登录");
			}
			if (data == null || data.length == 0) {
				return err("没有收到图片");
			}
			String name = p("photo").toLowerCase();
			boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
			String ext = gif ? "gif" : name.endsWith(".png") ? "png" : "jpg";
			String path = "upload/" + (++uploads) + "." + ext;
			files.put(path, data);
			return ok(new JSONObject().put("src", base + path).put("is_gif", gif ? "true" : "false"), "上传成功");
		}
		case "tougao/publishDuanzi": {
			if (u == null) {
				return err("请先登录");
			}
			if (p("content").trim().isEmpty()) {
				return err("内容不能为空");
			}
			JSONArray images = new JSONArray(), photos = new JSONArray(p("photo").isEmpty() ? "[]" : p("photo"));
			for (int i = 0; i < photos.length(); i++) {
				String src = photos.getJSONObject(i).optString("src");
				images.put(image(src, src, src).put("width", "null").put("height", "null"));
			}
			JSONArray names = new JSONArray();
			for (String l : p("label").split(",")) {
				if (!l.trim().isEmpty()) {
					names.put(l.trim());
				}
			}
			int id = items.isEmpty() ? 1 : items.firstKey() + 1, now = now();
			items.put(id, new JSONObject().put("art_id", id).put("content", p("content")).put("type", 0).put("pub_time", now)
					.put("created", now).put("ding", 0).put("cai", 0).put("source", "").put("show_author", 1).put("sort", images.length() > 0 ? 2 : 1)
					.put("status", 0).put("uid", u.optInt("user_id")).put("imagelist", images).put("labellist", labelList(names)));
			return ok(new JSONObject().put("art_id", id), "投稿成功，请等待审核");
		}
		case "tougao/userPublishList": {
			final int uid = n("uid", 0);
			final boolean own = !p("sign").isEmpty();
			return ok(page(arts(x -> x.optInt("uid") == uid && (own || x.optInt("status") == 1))));
		}
		case "default/login": {
			int type = n("platformId", 0);
			String apiUid = p("accessUserId");
			if (apiUid.isEmpty()) {
				return err("登录失败");
			}
			JSONObject user = null;
			for (JSONObject x : users.values()) {
				if (binding(x, type, apiUid) != null) {
					user = x;
				}
			}
			if (user == null) {
				user = u != null ? u : newUser(users.isEmpty() ? 1 : users.lastKey() + 1, p("api_nickname"), p("avatar"));
			}
			JSONObject b = binding(user, type, apiUid);
			if (b == null) {
				user.getJSONArray("bindings").put(b = new JSONObject().put("api_type", type).put("api_uid", apiUid));
			}
			b.put("token", p("accessToken"));
			JSONArray list = new JSONArray(), bs = user.getJSONArray("bindings");
			for (int i = 0; i < bs.length(); i++) {
				JSONObject x = bs.getJSONObject(i);
				list.put(new JSONObject().put("user_id", String.valueOf(user.optInt("user_id"))).put("api_type", String.valueOf(x.optInt("api_type")))
						.put("api_uid", x.optString("api_uid")).put("token", x.optString("token")));
			}
			return ok(new JSONObject().put("sign", user.optString("sign")).put("userId", String.valueOf(user.optInt("user_id")))
					.put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")).put("list", list), "登录成功");
		}
		case "user/info": {
			if (u == null) {
				return err("用户不存在");
			}
			final int uid = u.optInt("user_id");
			final boolean own = !p("sign").isEmpty();
			int said = 0;
			for (JSONObject c : comments.values()) {
				said += c.optInt("user_id") == uid ? 1 : 0;
			}
			return ok(new JSONObject().put("user_id", String.valueOf(uid)).put("nickname", u.optString("nickname")).put("avatar", u.optString("avatar"))
					.put("art_sum", String.valueOf(arts(x -> x.optInt("uid") == uid && (own || x.optInt("status") == 1)).size()))
					.put("comment_sum", String.valueOf(said)).put("favorite_sum", String.valueOf(favs(uid).size())));
		}
		case "user/delBind": {
			if (u == null) {
				return err("请先登录");
			}
			JSONArray bs = u.getJSONArray("bindings"), kept = new JSONArray();
			for (int i = 0; i < bs.length(); i++) {
				if (bs.getJSONObject(i).optInt("api_type") != n("platformId", 0)) {
					kept.put(bs.getJSONObject(i));
				}
			}
			// A platform bound in the app while logged in is not known here; unbinding it succeeds all the same.
			u.put("bindings", kept);
			return ok(new JSONObject(), "解除绑定成功");
		}
		case "channel/androidcheck": {
			if (update == null) {
				return err("已经是最新版本");
			}
			JSONObject res = copy(update);
			if (!res.has("channel_name")) {
				res.put("channel_name", p("logo"));
			}
			return ok(res);
		}
		case "api/packageNameV2": {
			List<JSONObject> list = arts(x -> x.optInt("status") == 1);
			if (list.isEmpty()) {
				return err("暂无离线数据");
			}
			list = list.subList(0, Math.min(100, list.size()));
			String name = "offline/duanzi_" + list.get(0).optInt("art_id") + "_" + list.size() + ".zip";
			byte[] zip = files.containsKey(name) ? fileData(name) : offlineZip(list);
			files.put(name, zip);
			return ok(new JSONObject().put("url", base + name).put("size", String.valueOf(zip.length)));
		}
		case "api/GetAds":
			return ad == null ? err("暂无广告") : ok(copy(ad));
		case "api/bindPushDevice":
		case "api/unBindPushDevice":
			if (p("device_token").isEmpty()) {
				return err("device_token为空");
			}
			if (r.equals("api/bindPushDevice")) {
				devices.add(p("device_token"));
			} else {
				devices.remove(p("device_token"));
			}
			return ok(new JSONObject());
		default:
			return null;
		}
	}

	private JSONObject newUser(int id, String nickname, String avatar) throws JSONException {
		JSONObject u = new JSONObject().put("user_id", id).put("nickname", nickname.isEmpty() ? "用户" + id : nickname).put("avatar", avatar)
				.put("sign", UUID.randomUUID().toString().replace("-", "")).put("bindings", new JSONArray());
		users.put(id, u);
		return u;
	}

	private static JSONObject binding(JSONObject user, int type, String apiUid) throws JSONException {
		JSONArray bs = user.getJSONArray("bindings");
		for (int i = 0; i < bs.length(); i++) {
			if (bs.getJSONObject(i).optInt("api_type") == type && bs.getJSONObject(i).optString("api_uid").equals(apiUid)) {
				return bs.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject comment(int artId, int uid, String content, int created) throws JSONException {
		int id = comments.isEmpty() ? 1 : comments.firstKey() + 1;
		JSONObject c = new JSONObject().put("comment_id", id).put("art_id", artId).put("user_id", uid).put("content", content).put("created", created).put("ding", 0);
		comments.put(id, c);
		return c;
	}

	private LinkedHashSet<Integer> favs(int uid) {
		if (!favors.containsKey(uid)) {
			favors.put(uid, new LinkedHashSet<Integer>());
		}
		return favors.get(uid);
	}

	private void label(String l) {
		if (!labels.contains(l)) {
			labels.add(l);
		}
	}

	private JSONArray labelList(JSONArray names) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; names != null && i < names.length(); i++) {
			label(names.getString(i));
			a.put(new JSONObject().put("label_content", names.getString(i)));
		}
		return a;
	}

	private static boolean hasLabel(JSONObject it, String label) {
		JSONArray a = it.optJSONArray("labellist");
		for (int i = 0; a != null && i < a.length(); i++) {
			if (label.equals(a.optJSONObject(i).optString("label_content"))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject image(String thumb, String middle, String large) throws JSONException {
		return new JSONObject().put("thumb", thumb).put("middle", middle).put("large", large).put("width", "null").put("height", "null");
	}

	private int commentCount(int artId) {
		int count = 0;
		for (JSONObject c : comments.values()) {
			count += c.optInt("art_id") == artId ? 1 : 0;
		}
		return count;
	}

	/** The items that pass, newest first, in the form the app parses. */
	private List<JSONObject> arts(Predicate<JSONObject> filter) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject x : items.values()) {
			if (filter.test(x)) {
				l.add(art(x));
			}
		}
		return l;
	}

	private JSONObject art(JSONObject it) throws JSONException {
		JSONObject a = copy(it);
		a.remove("uid");
		JSONObject u = users.get(it.optInt("uid"));
		a.put("userInfo", new JSONObject().put("user_id", it.optInt("uid")).put("nickname", u == null ? "" : u.optString("nickname"))
				.put("avatar", u == null ? "" : u.optString("avatar")));
		return a.put("comment_sum", commentCount(it.optInt("art_id")));
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		JSONObject c = new JSONObject();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			c.put(k, o.get(k));
		}
		return c;
	}

	private JSONObject page(List<JSONObject> l) throws JSONException {
		int page = Math.max(1, n("page", 1)), size = Math.max(1, n("pageSize", 10));
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) {
			a.put(l.get(i));
		}
		return new JSONObject().put("page", page).put("list", a).put("hasNext", l.size() > page * size ? 1 : 0);
	}

	private static JSONObject ok(JSONObject result) throws JSONException {
		return ok(result, "");
	}

	private static JSONObject ok(JSONObject result, String message) throws JSONException {
		return new JSONObject().put("errorcode", "ok").put("message", message).put("result", result);
	}

	private static JSONObject err(String message) throws JSONException {
		return new JSONObject().put("errorcode", "error").put("message", message).put("result", new JSONObject());
	}

	private byte[] offlineZip(List<JSONObject> list) throws IOException, JSONException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("duanzi.json"));
		zip.write(new JSONArray(list).toString().getBytes(UTF8));
		Set<String> done = new LinkedHashSet<String>();
		for (JSONObject a : list) {
			JSONObject user = a.getJSONObject("userInfo");
			List<String[]> entries = new ArrayList<String[]>();
			entries.add(new String[] { "head/" + user.optInt("user_id") + ".jpg", user.optString("avatar") });
			JSONArray images = a.getJSONArray("imagelist");
			for (int i = 0; i < images.length(); i++) {
				for (String k : new String[] { "thumb", "large" }) {
					String url = images.getJSONObject(i).optString(k);
					entries.add(new String[] { "photo/" + url.substring(url.lastIndexOf('/') + 1), url });
				}
			}
			for (String[] e : entries) {
				byte[] data = e[1].startsWith(base) ? fileData(e[1].substring(base.length())) : null;
				if (data != null && done.add(e[0])) {
					zip.putNextEntry(new ZipEntry(e[0]));
					zip.write(data);
				}
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	private byte[] fileData(String path) throws IOException {
		Object o = files.get(path);
		// other files of the seed's folder are served too (the app asks for "large_" beside a "middle_" gif)
		if (o == null && dir != null && !path.contains("..") && new File(dir, path).isFile()) {
			o = new File(dir, path);
		}
		return o instanceof File ? Files.readAllBytes(((File) o).toPath()) : (byte[]) o;
	}

	private String media(String v) {
		if (v == null || v.isEmpty() || dir == null || v.contains("://")) {
			return v;
		}
		File f = new File(dir, v);
		if (!f.isFile()) {
			return v;
		}
		files.put(v, f);
		return base + v;
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data = fileData(path);
		if (data == null) {
			send(ex, 404, "not found".getBytes(UTF8), "text/plain");
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".zip") ? "application/zip"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		if (m == null || !m.matches()) {
			send(ex, 200, data, type);
			return;
		}
		int from, to = data.length - 1;
		if (m.group(1).isEmpty()) {
			from = Math.max(0, data.length - toInt(m.group(2)));
		} else {
			from = toInt(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = Math.min(to, toInt(m.group(2)));
			}
		}
		if (from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, new byte[0], type);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		send(ex, 206, part, type);
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query and form fields; an uploaded file part "x" gives "x" = its file name and "x#" = its bytes. */
	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> m = new HashMap<String, Object>();
		form(ex.getRequestURI().getRawQuery(), m);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && bm.find()) {
			byte[] delim = ("--" + bm.group(1)).getBytes(UTF8), gap = "\r\n\r\n".getBytes(UTF8);
			for (int at = indexOf(body, delim, 0), next; at >= 0; at = next) {
				int start = at + delim.length;
				next = indexOf(body, delim, start);
				int head = indexOf(body, gap, start);
				if (next < 0 || head < 0 || head > next) {
					break;
				}
				String headers = new String(body, start, head - start, UTF8);
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				int end = Math.max(head + 4, next - 2);
				if (!name.find()) {
					continue;
				}
				if (file.find()) {
					m.put(name.group(1), file.group(1));
					byte[] data = new byte[end - head - 4];
					System.arraycopy(body, head + 4, data, 0, data.length);
					m.put(name.group(1) + "#", data);
				} else {
					m.put(name.group(1), new String(body, head + 4, end - head - 4, UTF8));
				}
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, UTF8), m);
		}
		return m;
	}

	private static void form(String s, Map<String, Object> m) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				String v = kv.substring(eq + 1);
				try {
					v = URLDecoder.decode(v, "UTF-8");
				} catch (Exception e) {
					// values the client sends unencoded stay as they are
				}
				m.put(kv.substring(0, eq), v);
			}
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private String p(String k) {
		Object v = q.get(k);
		return v instanceof String ? (String) v : "";
	}

	private int n(String k, int def) {
		return q.containsKey(k) ? toInt(p(k)) : def;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
