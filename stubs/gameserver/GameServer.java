/*
 * Stand-in for the game server (gameserver.example, PHP pages), which cannot be had here. It keeps
 * its players in memory and answers the pages the game calls from what it was sent, and
 * serves one blank picture for every avatar URL on graph.facebook.com. The game reaches it as its
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every page and picture URL keeps
 * its own host name; only the path is looked at.
 *
 * Settings (system properties): gameserver.port (8080), gameserver.cver and gameserver.fver (the
 * current and forced version figures, 0), gameserver.house (the names of the house players it
 * registers at start, comma separated; empty for none). It hands out no CRC, since it does not know
 * the genuine build's: the shop's purchase check keeps refusing.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer {
	/** The balance a new player starts with: the game's welcome chips. */
	static final String STARTING_BALANCE = "50000";
	/** How many players casinogettopplayers lists. */
	static final int TOP = 10;
	/** Twenty: a seat with no usable listed player takes an avatar index below 20 from the list. */
	static final String DEFAULT_HOUSE = "Ava Stone,Ben Carter,Chloe Diaz,Dan Evans,Ella Ford,Finn Gray,Gina Hale,"
			+ "Hugo Ives,Iris Jay,Jack Kent,Kate Lane,Liam Moss,Mia Nash,Noah Owen,Olive Park,Paul Quinn,"
			+ "Rosa Reed,Sam Shaw,Tara Todd,Umar Vale";

	private final int cver, fver;
	private int port;
	private HttpServer server;
	/** Every player it knows by the id it registered with, in order of registration. */
	private final Map<String, Map<String, String>> players = new LinkedHashMap<>();
	private int nextUid = 1001;
	private final byte[] picture = blankPicture();

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(Integer.getInteger("gameserver.port", 8080),
				Integer.getInteger("gameserver.cver", 0), Integer.getInteger("gameserver.fver", 0),
				System.getProperty("gameserver.house", DEFAULT_HOUSE));
		server.start();
		System.out.println("Game server stand-in on port " + server.getPort());
	}

	/**
	 * A fresh stand-in knows nobody, yet the game's online bots take their names and pictures from
	 * the players list: the house players are registered like any other player so that the list has
	 * someone to give. Port 0 takes a free port.
	 */
	public GameServer(int port, int cver, int fver, String house) {
		this.port = port;
		this.cver = cver;
		this.fver = fver;
		int n = 0;
		for (String name : house.split(","))
			if (!name.trim().isEmpty())
				register("house" + (++n), name.trim());
	}

	/** Listens on the loopback; after stop() it starts again on the same port with the same players. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		port = server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return port;
	}

	/** A copy of what it holds for the player registered with id (uid, name, bal, stats), or null. */
	public synchronized Map<String, String> player(String id) {
		Map<String, String> player = players.get(id);
		return player == null ? null : new LinkedHashMap<>(player);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/picture")) {
			answer(exchange, "image/png", picture);
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
		Map<String, String> response = new LinkedHashMap<>();
		switch (path) {
			case "/casinoregister.php":
				boolean first = !players.containsKey(request.optString("id"));
				Map<String, String> player = register(request.optString("id"), request.optString("name"));
				response.putAll(player);
				response.put("cver", "" + cver);
				response.put("fver", "" + fver);
				response.put("ftime", "" + first);
				break;
			case "/casinogettopplayers.php":
				List<Map<String, String>> top = new ArrayList<>(players.values());
				top.sort(Comparator.comparingDouble((Map<String, String> p) -> points(p)).reversed());
				top = top.subList(0, Math.min(TOP, top.size()));
				response.put("c", "" + top.size());
				for (int i = 1; i <= top.size(); i++) {
					Map<String, String> p = top.get(i - 1);
					response.put("p" + i + "name", p.get("name"));
					response.put("p" + i + "pw", p.getOrDefault("poker_won", "0"));
					response.put("p" + i + "pp", p.getOrDefault("poker_played", "0"));
					response.put("p" + i + "id", p.get("id"));
					response.put("p" + i + "p", p.getOrDefault("points", "0"));
				}
				break;
			case "/casinogetplayers1.php":
				// Everybody but the player asking, with its own picture page as the template.
				int c = 0;
				response.put("l", "http://graph.facebook.com/MARCUS/picture?type=small");
				for (Map<String, String> p : players.values()) {
					if (p.get("uid").equals(request.optString("u")))
						continue;
					response.put("p" + c + "i", p.get("id"));
					response.put("p" + c + "n", p.get("name"));
					response.put("p" + c + "p", p.getOrDefault("points", "0"));
					response.put("p" + c + "pp", p.getOrDefault("poker_played", "0"));
					response.put("p" + c + "pw", p.getOrDefault("poker_won", "0"));
					c++;
				}
				response.put("c", "" + c);
				break;
			case "/casinoVersion.php":
				response.put("cver", "" + cver);
				response.put("fver", "" + fver);
				break;
			case "/casinoregularupdate.php":
				Map<String, String> p = byUid(request.optString("i"));
				if (p == null) {
					answer(exchange, "text/plain", "unknown player".getBytes(StandardCharsets.UTF_8));
					return;
				}
				p.put("bal", "" + (Long.parseLong(p.get("bal")) + Long.parseLong(request.getString("t"))));
				answer(exchange, "text/plain", "updated".getBytes(StandardCharsets.UTF_8));
				return;
			case "/casinoupdate.php":
				Map<String, String> q = byUid(request.optString("uid"));
				if (q != null)
					for (String key : request.keySet())
						if (!key.equals("uid"))
							q.put(key, request.getString(key));
				answer(exchange, "text/plain", "updated".getBytes(StandardCharsets.UTF_8));
				return;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
		}
		answer(exchange, "application/json", new JSONObject(response).toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A new id gets a uid and the starting balance; a known one keeps its record, with the name sent. */
	private Map<String, String> register(String id, String name) {
		Map<String, String> player = players.get(id);
		if (player == null) {
			player = new LinkedHashMap<>();
			player.put("id", id);
			player.put("uid", "" + nextUid++);
			player.put("bal", STARTING_BALANCE);
			players.put(id, player);
		}
		player.put("name", name);
		return player;
	}

	private Map<String, String> byUid(String uid) {
		for (Map<String, String> p : players.values())
			if (p.get("uid").equals(uid))
				return p;
		return null;
	}

	private static double points(Map<String, String> p) {
		return Double.parseDouble(p.getOrDefault("points", "0"));
	}

	private static void answer(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A plain grey square. */
	private static byte[] blankPicture() {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				image.setRGB(x, y, 0x808080);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
