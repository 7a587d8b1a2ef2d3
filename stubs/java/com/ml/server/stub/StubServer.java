/*
 * Stand-in for the platform's server, which can't be had here: a small working replacement that
 * answers every request of com.ml.server.sdk.api.ApiInterface on loopback, from state it keeps in
 * memory, seeded from a data file (stubs/data.json by default). Answers take the
 * ApiResponse.BaseApiResponse form: errorCode 1 with the body on success, errorCode 0 with
 * errorMsg on failure. SMS codes are "sent" by printing them to this server's log.
 *
 * Start: java -cp ... com.ml.server.stub.StubServer [port] [data file]
 */
package com.ml.server.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

	// ---------------------------------------------------------------- state, as in the data file

	static class Room { long id; String name; String code; }
	static class Building { long id; String name; List<Room> room; }
	static class Notice { long id; String title; String content; String time; }
	static class ItemType { long id; String name; }
	static class Item { long id; long service_id; String name; long item_type_id; String serial_no; String mac; String pin; }
	static class Community { long id; String name; String area_code; Map<String, String> location; List<Building> buildings; List<Notice> notices; List<Item> items; }
	static class Service { long id; String name; long category_id; String category_name; int is_community; }
	static class UserService { long community_id; long service_id; long start_time; long end_time; }
	static class Binding { long community_id; long room_id; int role_type; String realname; String id_number; }
	/** A temporary license: its code, and the authorization (authnum) that the authorize list shows. */
	static class Grant { String authnum; String code; long service_id; long community_id; List<Long> items; String phone; int is_share; long start_time; long end_time; }
	static class User {
		long id; String account; String password; String nickname; String realname; String sex; String photo;
		String private_key; String token; String reset_token; byte[] photo_bytes;
		List<UserService> community_services = new ArrayList<>();
		List<Item> private_items = new ArrayList<>();
		List<Binding> rooms = new ArrayList<>();
		List<Grant> authorizations = new ArrayList<>();
		Map<String, JsonObject> pushes = new HashMap<>();
	}
	static class Data {
		Map<String, String> version; List<Map<String, String>> cities; List<ItemType> item_types;
		List<Service> services; List<Community> communities; List<User> users;
	}
	static class Sms { String phone; String type; String code; }
	static class Report { long time; String status; String key; String value; }

	private static final Gson gson = new Gson();
	private static final SecureRandom random = new SecureRandom();

	private Data data;
	private final Map<String, Sms> sms = new HashMap<>();
	private final Map<Long, List<Report>> usage = new HashMap<>();
	private final Map<Long, List<Report>> abnormal = new HashMap<>();

	private final HttpServer http;
	private final List<Route> routes = new ArrayList<>();

	// ---------------------------------------------------------------- start

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8095;
		String file = (args.length > 1) ? args[1] : "stubs/data.json";
		start(port, file);
		System.out.println("[stub] platform server on 127.0.0.1:" + port + " with " + file);
	}

	public static StubServer start(int port, String dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	private StubServer(int port, String dataFile) throws IOException {
		load(dataFile);
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Seeds the state anew from a data file. */
	public synchronized void load(String dataFile) throws IOException {
		data = gson.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Data.class);
		sms.clear();
		usage.clear();
		abnormal.clear();
	}

	/** The last SMS code sent to a phone: what the SMS gateway would have delivered. */
	public synchronized String smsCode(String phone) {
		String code = null;
		for (Sms s : sms.values()) {
			if (s.phone.equals(phone)) {
				code = s.code;
			}
		}
		return code;
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- requests

	static class Fail extends Exception {
		Fail(String msg) { super(msg); }
	}

	interface Handler { Object handle(Req r) throws Exception; }

	static class Route {
		String method; Pattern path; Handler handler;
	}

	class Req {
		HttpExchange ex; Matcher path; JsonObject q = new JsonObject(); byte[] body;

		long id(int group) { return Long.parseLong(path.group(group)); }
		String str(String key) { return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null; }
		long num(String key, long otherwise) { String s = str(key); return (s == null || s.isEmpty()) ? otherwise : (long) Double.parseDouble(s); }
		String need(String key) throws Fail {
			String s = str(key);
			if (s == null || s.isEmpty()) throw new Fail("缺少参数 " + key);
			return s;
		}

		/** The user of the path's first id, who must hold a live login token. */
		User user() throws Fail {
			String token = ex.getRequestHeaders().getFirst("token");
			User u = userById(id(1));
			if (u == null || token == null || !token.equals(u.token)) throw new Fail("登录已失效，请重新登录");
			return u;
		}
	}

	private void route(String method, String path, Handler handler) {
		Route r = new Route();
		r.method = method;
		r.path = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
		r.handler = handler;
		routes.add(r);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<>();
		try {
			Req r = new Req();
			r.ex = ex;
			r.body = ex.getRequestBody().readAllBytes();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					String[] kv = pair.split("=", 2);
					r.q.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/json") && r.body.length > 0) {
				r.q = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
			}
			Object body = null;
			boolean found = false;
			for (Route route : routes) {
				Matcher m = route.path.matcher(ex.getRequestURI().getPath());
				if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
					r.path = m;
					body = route.handler.handle(r);
					found = true;
					break;
				}
			}
			if (!found) throw new Fail("接口不存在");
			answer.put("errorCode", 1);
			if (body instanceof String) {
				answer.put("errorMsg", body);
			} else {
				answer.put("body", body);
			}
		} catch (Fail e) {
			answer.put("errorCode", 0);
			answer.put("errorMsg", e.getMessage());
		} catch (Exception e) {
			answer.put("errorCode", 0);
			answer.put("errorMsg", "参数错误");
		}
		byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// ---------------------------------------------------------------- one handler per ApiInterface method

	private void routes() {
		route("GET", "/version", r -> {
			if (!data.version.get("package").equals(r.str("package"))) throw new Fail("未知的应用");
			return data.version;
		});
		route("GET", "/cities", r -> data.cities);
		route("GET", "/services", r -> {
			List<Object> list = new ArrayList<>();
			for (Service s : data.services) {
				List<Object> items = new ArrayList<>();
				for (Community c : data.communities) {
					for (Item i : c.items) {
						if (i.service_id == s.id) items.add(item(i, null));
					}
				}
				list.add(map("id", s.id, "name", s.name, "is_community", s.is_community, "category_id", s.category_id,
						"category_name", s.category_name, "item", items));
			}
			return list;
		});
		route("POST", "/sms", r -> {
			String phone = r.need("phone");
			String type = r.need("type");
			if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
			if (type.equals("register") && userByAccount(phone) != null) throw new Fail("该手机号已注册");
			if (type.equals("password_forget") && userByAccount(phone) == null) throw new Fail("该手机号未注册");
			if (!type.equals("register") && !type.equals("password_forget")) throw new Fail("验证码类型错误");
			Sms s = new Sms();
			s.phone = phone;
			s.type = type;
			s.code = String.format("%06d", random.nextInt(1000000));
			String tranId = UUID.randomUUID().toString().replace("-", "");
			sms.put(tranId, s);
			System.out.println("[sms] " + phone + " (" + type + "): " + s.code);
			return map("tran_id", tranId);
		});
		route("POST", "/register", r -> {
			String account = r.need("account");
			useSms(r, "register", account);
			if (userByAccount(account) != null) throw new Fail("该手机号已注册");
			User u = new User();
			u.id = nextUserId();
			u.account = account;
			u.password = r.need("password");
			u.nickname = r.str("nickname");
			data.users.add(u);
			return userInfo(u);
		});
		route("POST", "/login", r -> {
			User u = userByAccount(r.need("account"));
			if (u == null || !u.password.equals(r.need("password"))) throw new Fail("账号或密码错误");
			u.token = UUID.randomUUID().toString().replace("-", "");
			u.reset_token = UUID.randomUUID().toString().replace("-", "");
			if (u.private_key == null) {
				byte[] key = new byte[32];
				random.nextBytes(key);
				u.private_key = Base64.getEncoder().encodeToString(key);
			}
			return map("id", u.id, "token", u.token, "reset_token", u.reset_token, "private_key", u.private_key);
		});
		route("DELETE", "/login", r -> {
			User u = userByToken(r.ex.getRequestHeaders().getFirst("token"));
			if (u == null) throw new Fail("登录已失效，请重新登录");
			u.token = null;
			return "已退出登录";
		});
		route("POST", "/password", r -> {
			String account = r.need("account");
			useSms(r, "password_forget", account);
			User u = userByAccount(account);
			if (u == null) throw new Fail("该手机号未注册");
			u.password = r.need("password");
			return "密码已重置，请重新登录";
		});
		route("POST", "/push", r -> {
			User u = userByToken(r.ex.getRequestHeaders().getFirst("token"));
			if (u == null) throw new Fail("登录已失效，请重新登录");
			u.pushes.put(r.need("channel_id"), r.q);
			return "推送注册成功";
		});
		route("GET", "/communities", r -> {
			List<Object> list = new ArrayList<>();
			for (Community c : data.communities) {
				String name = r.str("name");
				String area = r.str("area_code");
				if ((name == null || c.name.contains(name)) && (area == null || area.equals(c.area_code))) {
					list.add(map("id", c.id, "name", c.name, "location", c.location));
				}
			}
			return list;
		});
		route("GET", "/communities/{cid}", r -> {
			Community c = community(r.id(1));
			Map<String, Object> m = map("id", c.id, "name", c.name, "location", c.location);
			m.put("buildingList", buildings(c));
			m.put("noticeList", c.notices);
			return m;
		});
		route("GET", "/communities/{cid}/buildings", r -> buildings(community(r.id(1))));
		route("GET", "/communities/{cid}/buildings/{bid}/rooms", r -> {
			for (Building b : community(r.id(1)).buildings) {
				if (b.id == r.id(2)) return rooms(b);
			}
			throw new Fail("楼栋不存在");
		});
		route("GET", "/communities/{cid}/notices", r -> {
			Community c = community(r.id(1));
			long start = r.num("start_date", 0);
			long end = r.num("end_date", Long.MAX_VALUE);
			int page = (int) r.num("page", 1);
			List<Notice> found = new ArrayList<>();
			for (Notice n : c.notices) {
				long t = Long.parseLong(n.time);
				if (t >= start && t <= end) found.add(n);
			}
			found.sort((a, b) -> Long.compare(Long.parseLong(b.time), Long.parseLong(a.time)));
			int from = Math.min((page - 1) * 10, found.size());
			return found.subList(from, Math.min(from + 10, found.size()));
		});
		route("GET", "/overdue", r -> {
			String id = r.str("user_id");
			User u = (id != null && !id.isEmpty()) ? userById(Long.parseLong(id)) : userByAccount(r.str("user_account"));
			if (u == null) throw new Fail("用户不存在");
			Map<Long, Integer> invalid = new LinkedHashMap<>();
			for (UserService s : u.community_services) {
				invalid.merge(s.community_id, s.end_time < now() ? 1 : 0, Math::max);
			}
			List<Object> list = new ArrayList<>();
			int outOfDate = 0;
			for (Map.Entry<Long, Integer> e : invalid.entrySet()) {
				list.add(map("community_id", e.getKey(), "is_invalid", e.getValue()));
				outOfDate = Math.max(outOfDate, e.getValue());
			}
			return map("out_of_date", outOfDate, "communities", list);
		});

		// ------------------------------------------------ the user
		route("GET", "/users/{uid}", r -> userInfo(r.user()));
		route("PUT", "/users/{uid}", r -> {
			User u = r.user();
			if (r.str("password") != null) {
				if (!r.need("reset_token").equals(u.reset_token)) throw new Fail("重置令牌无效");
				u.password = r.need("password");
				return "密码修改成功";
			}
			if (r.str("nickname") != null) u.nickname = r.str("nickname");
			if (r.str("realname") != null) u.realname = r.str("realname");
			if (r.str("sex") != null) u.sex = r.str("sex");
			return "用户信息修改成功";
		});
		route("POST", "/users/{uid}/photo", r -> {
			User u = r.user();
			String text = new String(r.body, StandardCharsets.ISO_8859_1);
			String boundary = r.ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
			Matcher name = Pattern.compile("name=\"photo\"; filename=\"([^\"]*)\"").matcher(text);
			if (!name.find()) throw new Fail("缺少头像文件");
			int from = text.indexOf("\r\n\r\n", name.end()) + 4;
			u.photo_bytes = text.substring(from, text.indexOf("\r\n--" + boundary, from)).getBytes(StandardCharsets.ISO_8859_1);
			u.photo = "/photos/" + u.id + "/" + new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			return "头像上传成功";
		});
		route("POST", "/users/{uid}/rooms", r -> {
			User u = r.user();
			Binding b = gson.fromJson(r.q, Binding.class);
			Community c = community(b.community_id);
			if (room(c, b.room_id) == null) throw new Fail("房间不存在");
			if (binding(u, b.room_id) != null) throw new Fail("该房间已绑定");
			u.rooms.add(b);
			return "房号绑定成功";
		});
		route("GET", "/users/{uid}/rooms", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (Community c : data.communities) {
				List<Object> buildings = new ArrayList<>();
				for (Building b : c.buildings) {
					List<Object> rooms = new ArrayList<>();
					for (Room room : b.room) {
						if (binding(u, room.id) != null) rooms.add(room(room));
					}
					if (!rooms.isEmpty()) buildings.add(map("id", b.id, "name", b.name, "room", rooms));
				}
				if (!buildings.isEmpty()) list.add(map("id", c.id, "name", c.name, "building", buildings));
			}
			return list;
		});
		route("DELETE", "/users/{uid}/rooms/{rid}", r -> {
			User u = r.user();
			Binding b = binding(u, r.id(2));
			if (b == null) throw new Fail("未绑定该房间");
			u.rooms.remove(b);
			return "房号解绑成功";
		});

		// ------------------------------------------------ community services and their licenses
		route("POST", "/users/{uid}/communities/{cid}/services", r -> {
			User u = r.user();
			Community c = community(r.id(2));
			Service s = service(r.num("service_id", 0));
			if (s.is_community != 1 || communityItems(c, s.id).isEmpty()) throw new Fail("该小区未开通此服务");
			if (userService(u, c.id, s.id) != null) throw new Fail("已开通该服务");
			UserService us = new UserService();
			us.community_id = c.id;
			us.service_id = s.id;
			us.start_time = now();
			us.end_time = us.start_time + 365L * 24 * 3600;
			u.community_services.add(us);
			return "服务开通成功";
		});
		route("GET", "/users/{uid}/communities/{cid}/services", r -> {
			User u = r.user();
			Community c = community(r.id(2));
			List<Object> list = new ArrayList<>();
			for (UserService us : u.community_services) {
				if (us.community_id != c.id) continue;
				List<Object> items = new ArrayList<>();
				for (Item i : communityItems(c, us.service_id)) {
					items.add(item(i, license(u, i, i.mac, us.start_time, us.end_time)));
				}
				int valid = us.end_time >= now() ? 1 : 0;
				list.add(userService(service(us.service_id), valid, us.end_time, valid, items));
			}
			return list;
		});
		route("POST", "/users/{uid}/communities/{cid}/services/{sid}/licenses", r -> {
			User u = r.user();
			Community c = community(r.id(2));
			List<Item> items = communityItems(c, r.id(3));
			if (r.num("is_item", 0) == 1) items = pick(items, List.of(r.num("service_item_id", 0)));
			return grant(r, u, c.id, items);
		});
		route("POST", "/users/{uid}/communities/{cid}/services/{sid}/licenses/batch", r -> {
			User u = r.user();
			Community c = community(r.id(2));
			List<Item> items = communityItems(c, r.id(3));
			if (r.num("is_item", 0) == 1) {
				List<Long> ids = new ArrayList<>();
				for (String id : r.need("service_item_ids").replaceAll("[\\[\\]\\s]", "").split(",")) {
					ids.add(Long.parseLong(id));
				}
				items = pick(items, ids);
			}
			return grant(r, u, c.id, items);
		});
		route("GET", "/users/{uid}/community/licenses", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (Community c : data.communities) {
				List<Object> services = grants(u, c.id, 0);
				if (!services.isEmpty()) list.add(map("community_id", c.id, "community_name", c.name, "service", services));
			}
			return list;
		});

		// ------------------------------------------------ private devices and their licenses
		route("POST", "/users/{uid}/private/services/{sid}/items", r -> {
			User u = r.user();
			Service s = service(r.id(2));
			if (s.is_community != 0) throw new Fail("该服务不是私人服务");
			Item i = new Item();
			i.service_id = s.id;
			i.serial_no = r.need("serial_no");
			i.pin = r.need("pin");
			i.name = r.need("name");
			i.item_type_id = r.num("item_type_id", 0);
			itemType(i.item_type_id);
			for (Item other : u.private_items) {
				if (other.serial_no.equals(i.serial_no)) throw new Fail("该设备已添加");
			}
			i.id = nextItemId();
			u.private_items.add(i);
			return "设备添加成功";
		});
		route("PUT", "/users/{uid}/private/services/{sid}/items/{iid}", r -> {
			Item i = privateItem(r.user(), r.id(2), r.id(3));
			if (r.str("name") != null) i.name = r.need("name");
			if (r.str("pin") != null) i.pin = r.need("pin");
			return "设备修改成功";
		});
		route("DELETE", "/users/{uid}/private/services/{sid}/items/{iid}", r -> {
			User u = r.user();
			u.private_items.remove(privateItem(u, r.id(2), r.id(3)));
			return "设备删除成功";
		});
		route("GET", "/users/{uid}/private/services", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (Service s : data.services) {
				List<Object> items = new ArrayList<>();
				for (Item i : u.private_items) {
					if (i.service_id == s.id) items.add(item(i, license(u, i, i.serial_no, 0, 0)));
				}
				if (!items.isEmpty()) list.add(userService(s, 1, 0, 1, items));
			}
			return list;
		});
		route("POST", "/users/{uid}/private/services/{sid}/licenses", r -> {
			User u = r.user();
			List<Item> items = new ArrayList<>();
			for (Item i : u.private_items) {
				if (i.service_id == r.id(2)) items.add(i);
			}
			if (r.num("is_item", 0) == 1) items = pick(items, List.of(r.num("service_item_id", 0)));
			return grant(r, u, 0, items);
		});
		route("GET", "/users/{uid}/private/services/{sid}/licenses", r -> grants(r.user(), 0, r.id(2)));

		// ------------------------------------------------ authorizations
		route("GET", "/users/{uid}/services/{sid}/authorizes", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (Grant g : u.authorizations) {
				if (r.id(2) != 0 && g.service_id != r.id(2)) continue;
				User holder = userByAccount(g.phone);
				List<String> names = new ArrayList<>();
				for (Item i : grantItems(u, g)) names.add(i.name);
				list.add(map("endtime", String.valueOf(g.end_time), "username", holder != null ? holder.nickname : g.phone,
						"phone", g.phone, "devicename", String.join(",", names), "authnum", g.authnum,
						"serviceid", String.valueOf(g.service_id), "is_share", g.is_share));
			}
			return list;
		});
		route("DELETE", "/users/{uid}/services/{sid}/authorizes/{authnum}", r -> {
			User u = r.user();
			for (Grant g : u.authorizations) {
				if (g.service_id == r.id(2) && g.authnum.equals(r.path.group(3))) {
					u.authorizations.remove(g);
					return "授权已撤销";
				}
			}
			throw new Fail("授权不存在");
		});

		// ------------------------------------------------ device data
		route("POST", "/users/{uid}/private/data", r -> report(r, false, usage));
		route("POST", "/users/{uid}/community/data", r -> report(r, true, usage));
		route("POST", "/users/{uid}/private/abnormal", r -> report(r, false, abnormal));
		route("POST", "/users/{uid}/community/abnormal", r -> report(r, true, abnormal));
		route("GET", "/users/{uid}/private/items/{iid}/data", r -> {
			User u = r.user();
			for (Item i : u.private_items) {
				if (i.id == r.id(2)) return itemData(r, i);
			}
			throw new Fail("设备不存在");
		});
		route("GET", "/users/{uid}/communities/{cid}/items/{iid}/data", r -> {
			r.user();
			return itemData(r, communityItem(community(r.id(2)), r.id(3)));
		});
	}

	// ---------------------------------------------------------------- rules behind the handlers

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private void useSms(Req r, String type, String phone) throws Fail {
		Sms s = sms.get(r.need("tran_id"));
		if (s == null || !s.type.equals(type) || !s.phone.equals(phone)) throw new Fail("请重新获取短信验证码");
		if (!s.code.equals(r.need("verify_code"))) throw new Fail("短信验证码错误");
		sms.remove(r.str("tran_id"));
	}

	private User userById(long id) {
		for (User u : data.users) if (u.id == id) return u;
		return null;
	}

	private User userByAccount(String account) {
		for (User u : data.users) if (u.account.equals(account)) return u;
		return null;
	}

	private User userByToken(String token) {
		for (User u : data.users) if (token != null && token.equals(u.token)) return u;
		return null;
	}

	private long nextUserId() {
		long id = 0;
		for (User u : data.users) id = Math.max(id, u.id);
		return id + 1;
	}

	private long nextItemId() {
		long id = 0;
		for (Community c : data.communities) for (Item i : c.items) id = Math.max(id, i.id);
		for (User u : data.users) for (Item i : u.private_items) id = Math.max(id, i.id);
		return id + 1;
	}

	private Community community(long id) throws Fail {
		for (Community c : data.communities) if (c.id == id) return c;
		throw new Fail("小区不存在");
	}

	private Service service(long id) throws Fail {
		for (Service s : data.services) if (s.id == id) return s;
		throw new Fail("服务不存在");
	}

	private ItemType itemType(long id) throws Fail {
		for (ItemType t : data.item_types) if (t.id == id) return t;
		throw new Fail("设备类型不存在");
	}

	private Room room(Community c, long id) {
		for (Building b : c.buildings) for (Room r : b.room) if (r.id == id) return r;
		return null;
	}

	private Binding binding(User u, long roomId) {
		for (Binding b : u.rooms) if (b.room_id == roomId) return b;
		return null;
	}

	private UserService userService(User u, long communityId, long serviceId) {
		for (UserService s : u.community_services) if (s.community_id == communityId && s.service_id == serviceId) return s;
		return null;
	}

	private List<Item> communityItems(Community c, long serviceId) {
		List<Item> items = new ArrayList<>();
		for (Item i : c.items) if (i.service_id == serviceId) items.add(i);
		return items;
	}

	private Item communityItem(Community c, long id) throws Fail {
		for (Item i : c.items) if (i.id == id) return i;
		throw new Fail("服务项不存在");
	}

	private Item privateItem(User u, long serviceId, long id) throws Fail {
		for (Item i : u.private_items) if (i.id == id && i.service_id == serviceId) return i;
		throw new Fail("设备不存在");
	}

	private static List<Item> pick(List<Item> items, List<Long> ids) throws Fail {
		List<Item> picked = new ArrayList<>();
		for (long id : ids) {
			Item found = null;
			for (Item i : items) if (i.id == id) found = i;
			if (found == null) throw new Fail("服务项不存在");
			picked.add(found);
		}
		return picked;
	}

	/** A room as listed: taken (status 1) once any user has bound it. */
	private Map<String, Object> room(Room room) {
		int taken = 0;
		for (User u : data.users) if (binding(u, room.id) != null) taken = 1;
		return map("id", room.id, "name", room.name, "code", room.code, "status", String.valueOf(taken));
	}

	private List<Object> buildings(Community c) {
		List<Object> list = new ArrayList<>();
		for (Building b : c.buildings) list.add(map("id", b.id, "name", b.name, "room", rooms(b)));
		return list;
	}

	private List<Object> rooms(Building b) {
		List<Object> rooms = new ArrayList<>();
		for (Room room : b.room) rooms.add(room(room));
		return rooms;
	}

	private Map<String, Object> userInfo(User u) {
		return map("id", u.id, "account", u.account, "nickname", u.nickname, "realname", u.realname,
				"photo", u.photo, "sex", u.sex);
	}

	private Map<String, Object> item(Item i, String license) throws Fail {
		ItemType t = itemType(i.item_type_id);
		return map("id", i.id, "name", i.name, "item_type", List.of(map("id", t.id, "name", t.name)), "is_share", 0,
				"license", license);
	}

	private static Map<String, Object> userService(Service s, int generable, long end, int status, List<Object> items) {
		return map("service_id", s.id, "service_name", s.name, "is_generable", generable,
				"end_time", end > 0 ? String.valueOf(end) : "", "status", status, "item", items);
	}

	/**
	 * An item's license: id:devNo:userID:mac:pin:sTime:eTime:checkCode, AES-256/CBC under the user's
	 * private_key, sent as Base64(IV + cipher text).
	 */
	private static String license(User u, Item i, String mac, long start, long end) throws Exception {
		String text = i.id + ":" + i.serial_no + ":" + u.id + ":" + mac + ":" + i.pin + ":" + start + ":" + end;
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		text += ":" + String.format("%04d", crc.getValue() % 10000);
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(u.private_key), "AES"),
				new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[16 + sealed.length];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(sealed, 0, out, 16, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/** A temporary license for items: a code that ends after min minutes, and its authorization. */
	private Map<String, Object> grant(Req r, User u, long communityId, List<Item> items) throws Fail {
		if (items.isEmpty()) throw new Fail("服务项不存在");
		UserService us = userService(u, communityId, items.get(0).service_id);
		if (communityId > 0 && (us == null || us.end_time < now())) throw new Fail("未开通该服务或服务已过期");
		Grant g = new Grant();
		g.authnum = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		g.code = String.format("%08d", random.nextInt(100000000));
		g.service_id = items.get(0).service_id;
		g.community_id = communityId;
		g.items = new ArrayList<>();
		for (Item i : items) g.items.add(i.id);
		g.phone = r.str("user_account");
		g.is_share = (int) r.num("is_share", 0);
		g.start_time = now();
		g.end_time = g.start_time + r.num("min", 60) * 60;
		u.authorizations.add(g);
		return map("code", g.code, "end_time", String.valueOf(g.end_time));
	}

	private List<Item> grantItems(User u, Grant g) throws Fail {
		List<Item> items = new ArrayList<>();
		for (long id : g.items) {
			items.add(g.community_id > 0 ? communityItem(community(g.community_id), id) : privateItem(u, g.service_id, id));
		}
		return items;
	}

	/** The user's temporary licenses in a community (0: private), of one service (0: any). */
	private List<Object> grants(User u, long communityId, long serviceId) throws Exception {
		List<Object> list = new ArrayList<>();
		for (Grant g : u.authorizations) {
			if (g.community_id != communityId || (serviceId != 0 && g.service_id != serviceId)) continue;
			List<Object> items = new ArrayList<>();
			for (Item i : grantItems(u, g)) {
				items.add(item(i, license(u, i, communityId > 0 ? i.mac : i.serial_no, g.start_time, g.end_time)));
			}
			int valid = g.end_time >= now() ? 1 : 0;
			list.add(userService(service(g.service_id), 0, g.end_time, valid, items));
		}
		return list;
	}

	/** Keeps one report, or a batch under "data", each for an item of the user's or of a community. */
	private String report(Req r, boolean community, Map<Long, List<Report>> kept) throws Exception {
		User u = r.user();
		List<JsonObject> reports = new ArrayList<>();
		if (r.q.has("data")) {
			for (JsonElement e : r.q.getAsJsonArray("data")) reports.add(e.getAsJsonObject());
		} else {
			reports.add(r.q);
		}
		List<Report> checked = new ArrayList<>();
		List<Long> items = new ArrayList<>();
		for (JsonObject one : reports) {
			Req each = new Req();
			each.q = one;
			long itemId = each.num("item_id", 0);
			long serviceId = each.num("service_id", 0);
			Item i = community ? communityItem(community(each.num("community_id", 0)), itemId) : privateItem(u, serviceId, itemId);
			if (i.service_id != serviceId) throw new Fail("服务项不存在");
			Report rep = new Report();
			rep.time = each.num("time", 0);
			rep.status = each.str("status");
			rep.key = each.str("key");
			rep.value = each.str("value");
			if (rep.time <= 0) throw new Fail("缺少参数 time");
			checked.add(rep);
			items.add(i.id);
		}
		for (int n = 0; n < checked.size(); n++) {
			kept.computeIfAbsent(items.get(n), k -> new ArrayList<>()).add(checked.get(n));
		}
		return "已上报" + checked.size() + "条数据";
	}

	/** Uses, failed uses (status other than 1) and abnormal reports of an item within the dates. */
	private Map<String, Object> itemData(Req r, Item i) throws Fail {
		long start = r.num("start_date", 0);
		long end = r.num("end_date", Long.MAX_VALUE);
		List<Report> uses = within(usage, i.id, start, end);
		List<Report> abnormals = within(abnormal, i.id, start, end);
		int failed = 0;
		for (Report rep : uses) if (!"1".equals(rep.status)) failed++;
		Report last = uses.isEmpty() ? null : uses.get(uses.size() - 1);
		Report latest = abnormals.isEmpty() ? null : abnormals.get(abnormals.size() - 1);
		return map("id", i.id, "service_name", service(i.service_id).name, "use_count", String.valueOf(uses.size()),
				"use_fail_count", String.valueOf(failed), "abnormal_count", String.valueOf(abnormals.size()),
				"last_use_time", last != null ? String.valueOf(last.time) : "", "status", last != null ? last.status : "",
				"abnormal", latest != null ? List.of(map("key", latest.key, "value", latest.value)) : List.of());
	}

	/** An item's reports within the dates, oldest first. */
	private static List<Report> within(Map<Long, List<Report>> kept, long itemId, long start, long end) {
		List<Report> found = new ArrayList<>();
		for (Report rep : kept.getOrDefault(itemId, List.of())) {
			if (rep.time >= start && rep.time <= end) found.add(rep);
		}
		found.sort((a, b) -> Long.compare(a.time, b.time));
		return found;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int n = 0; n < kv.length; n += 2) m.put((String) kv[n], kv[n + 1]);
		return m;
	}
}
