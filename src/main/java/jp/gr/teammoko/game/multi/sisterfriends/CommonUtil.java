/*
 * Static helpers that turn an experience total into a level, a status text and the next threshold
 * through one banded table, and that fetch small XML files over HTTP to read a date or to pick a
 * random banner whose name differs from the calling app's package name. Both XML readers go
 * through getXMLFromHttp, which buffers the whole response in memory before disconnecting, so
 * parsing runs on a byte stream. The URL builders join the banner host, which a system property
 * can override, with fixed paths. Every member is static and no state is shared between calls.
 */
package jp.gr.teammoko.game.multi.sisterfriends;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommonUtil {
	/**
	 * 経験値からレベルを取得する
	 */
	public static int getLevel(int exp) {
		// Param 1 selects the level column, and relation is passed as 0 because only the status
		// column reads it; for example, exp 120 falls in the 100 to 199 band and yields "3", so
		// this returns 3.
		final String value = getLevelMessage(exp, 1, 0);
		if (value != null) {
			return Integer.parseInt(value);
		} else {
			return 1;
		}
	}

	/**
	 * 経験値から状況を取得する
	 */
	public static String getStatus(int exp, int relation) {
		// Relation changes the text only for exp 75000 to 89999, where 1 to 4 each pick their own
		// text and any other value gives " --- "; in every other band it is ignored.
		final String value = getLevelMessage(exp, 2, relation);
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * 次のレベルに必要な経験値を取得する
	 */
	public static String getNextExp(int exp) {
		// The result is the upper bound of the current band, for example "200" for exp 120, and "
		// --- " from 90000 upward, so callers must not assume it parses as a number.
		final String value = getLevelMessage(exp, 3, 0);
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * XMLから日付を取得する
	 */
	public static String getXMLContents(String httpGet) throws Exception {
		try {
			InputStream is = getXMLFromHttp(httpGet);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			// The document's first "date" element is used; if there is none, item(0) is null and
			// the next line fails with a NullPointerException, which reaches the caller.
			final NodeList items = root.getElementsByTagName("date");
			final Element element = (Element) items.item(0);
			return element.getFirstChild().getNodeValue();
		} catch (Exception e) {
			// The exception is rethrown unchanged, so network, parse and null failures all
			// propagate to the caller.
			throw e;
		}
	}

	/**
	 * 自アプリ以外のバナーをランダムに取得する
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> getXMLBanner(String httpGet, Activity originalAct) throws Exception {
		try {
			InputStream is = getXMLFromHttp(httpGet);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);

			Element root = doc.getDocumentElement();

			final NodeList images = root.getElementsByTagName("image");

			final ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < images.getLength(); i++) {
				final Element image = (Element) images.item(i);
				// Each image element must contain name and url children, or item(0) is null and
				// the lookup throws.
				final String name = image.getElementsByTagName("name").item(0).getTextContent();
				final String url = image.getElementsByTagName("url").item(0).getTextContent();
				// Entries whose name equals this app's package name are dropped, so the app never
				// picks its own banner.
				if (!originalAct.getPackageName().equals(name)) {
					String converted = url;
					converted = converted.replace("&amp;", "&");
					converted = converted.replace("&quot;", "\"");
					converted = converted.replace("&lt;", "<");
					converted = converted.replace("&gt;", ">");
					converted = converted.replace("&#39;", "'");
					converted = converted.replace("&#058;", ":");
					converted = converted.replace("&#047;", "/");

					final HashMap<String, String> item = new HashMap<String, String>();
					item.put("name", name);
					item.put("url", converted);
					imageList.add(item);
				}
			}
			// Shuffling then taking index 0 gives a uniform random pick; if no entries remain,
			// get(0) throws IndexOutOfBoundsException.
			Collections.shuffle(imageList);
			return imageList.get(0);

		} catch (Exception e) {
			throw e;
		}
	}

	/*
	 * XMLを取得する
	 */
	private static InputStream getXMLFromHttp(String httpGet) throws Exception {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(httpGet);
			connection = (HttpURLConnection) url.openConnection();
			// The 3000 ms limit applies to establishing the connection.
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("GET");

			// 通信に成功した場合
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The body is read whole here, since disconnect() below closes the connection's stream.
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Each read fills up to 4096 bytes and returns -1 at end of stream, which ends the
				// loop.
				for (int n; (n = is.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
				return new ByteArrayInputStream(body.toByteArray());
			} else {
				// Any status other than 200 becomes an IOException with no message, so callers
				// cannot tell it apart from other I/O failures by text alone.
				throw new IOException();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				// This runs on both the success and the failure path, after the body has already
				// been copied into the byte array.
				connection.disconnect();
			}
		}
	}

	/**
	 * Bands are half-open ranges from a lower bound up to but not including the next, with levels
	 * 1 to 30 in order; param 1 gives the level, 2 the status text and 3 the next threshold, and
	 * any other param leaves the result null.
	 */
	private static String getLevelMessage(int exp, int param, int relation) {
		String result = null;
		// Negative experience also lands here, so the lowest result is level 1.
		if (exp < 50) {
			switch (param) {
				case 1:
					result = "1";
					break;
				case 2:
					result = "とある休日";
					break;
				case 3:
					result = "50";
					break;
			}
		} else if (exp >= 50 && exp < 100) {
			switch (param) {
				case 1:
					result = "2";
					break;
				case 2:
					result = "とある休日";
					break;
				case 3:
					result = "100";
					break;
			}
		} else if (exp >= 100 && exp < 200) {
			switch (param) {
				case 1:
					result = "3";
					break;
				case 2:
					result = "妹と友達";
					break;
				case 3:
					result = "200";
					break;
			}
		} else if (exp >= 200 && exp < 300) {
			switch (param) {
				case 1:
					result = "4";
					break;
				case 2:
					result = "妹と友達";
					break;
				case 3:
					result = "300";
					break;
			}
		} else if (exp >= 300 && exp < 500) {
			switch (param) {
				case 1:
					result = "5";
					break;
				case 2:
					result = "妹と友達";
					break;
				case 3:
					result = "500";
					break;
			}
		} else if (exp >= 500 && exp < 800) {
			switch (param) {
				case 1:
					result = "6";
					break;
				case 2:
					result = "妹と友達の関係";
					break;
				case 3:
					result = "800";
					break;
			}
		} else if (exp >= 800 && exp < 1300) {
			switch (param) {
				case 1:
					result = "7";
					break;
				case 2:
					result = "妹と友達の関係";
					break;
				case 3:
					result = "1300";
					break;
			}
		} else if (exp >= 1300 && exp < 2000) {
			switch (param) {
				case 1:
					result = "8";
					break;
				case 2:
					result = "妹と友達の関係";
					break;
				case 3:
					result = "2000";
					break;
			}
		} else if (exp >= 2000 && exp < 3000) {
			switch (param) {
				case 1:
					result = "9";
					break;
				case 2:
					result = "友達との交流";
					break;
				case 3:
					result = "3000";
					break;
			}
		} else if (exp >= 3000 && exp < 5000) {
			switch (param) {
				case 1:
					result = "10";
					break;
				case 2:
					result = "友達との交流";
					break;
				case 3:
					result = "5000";
					break;
			}
		} else if (exp >= 5000 && exp < 7000) {
			switch (param) {
				case 1:
					result = "11";
					break;
				case 2:
					result = "友達との交流";
					break;
				case 3:
					result = "7000";
					break;
			}
		} else if (exp >= 7000 && exp < 9000) {
			switch (param) {
				case 1:
					result = "12";
					break;
				case 2:
					result = "それぞれの悩み";
					break;
				case 3:
					result = "9000";
					break;
			}
		} else if (exp >= 9000 && exp < 11000) {
			switch (param) {
				case 1:
					result = "13";
					break;
				case 2:
					result = "それぞれの悩み";
					break;
				case 3:
					result = "11000";
					break;
			}
		} else if (exp >= 11000 && exp < 15000) {
			switch (param) {
				case 1:
					result = "14";
					break;
				case 2:
					result = "それぞれの悩み";
					break;
				case 3:
					result = "15000";
					break;
			}
		} else if (exp >= 15000 && exp < 20000) {
			switch (param) {
				case 1:
					result = "15";
					break;
				case 2:
					result = "お兄ちゃんの関わり";
					break;
				case 3:
					result = "20000";
					break;
			}
		} else if (exp >= 20000 && exp < 25000) {
			switch (param) {
				case 1:
					result = "16";
					break;
				case 2:
					result = "お兄ちゃんの関わり";
					break;
				case 3:
					result = "25000";
					break;
			}
		} else if (exp >= 25000 && exp < 30000) {
			switch (param) {
				case 1:
					result = "17";
					break;
				case 2:
					result = "お兄ちゃんの関わり";
					break;
				case 3:
					result = "30000";
					break;
			}
		} else if (exp >= 30000 && exp < 35000) {
			switch (param) {
				case 1:
					result = "18";
					break;
				case 2:
					result = "横の繋がり";
					break;
				case 3:
					result = "35000";
					break;
			}
		} else if (exp >= 35000 && exp < 40000) {
			switch (param) {
				case 1:
					result = "19";
					break;
				case 2:
					result = "横の繋がり";
					break;
				case 3:
					result = "40000";
					break;
			}
		} else if (exp >= 40000 && exp < 45000) {
			switch (param) {
				case 1:
					result = "20";
					break;
				case 2:
					result = "横の繋がり";
					break;
				case 3:
					result = "45000";
					break;
			}
		} else if (exp >= 45000 && exp < 50000) {
			switch (param) {
				case 1:
					result = "21";
					break;
				case 2:
					result = "恋の駆け引き";
					break;
				case 3:
					result = "50000";
					break;
			}
		} else if (exp >= 50000 && exp < 55000) {
			switch (param) {
				case 1:
					result = "22";
					break;
				case 2:
					result = "恋の駆け引き";
					break;
				case 3:
					result = "55000";
					break;
			}
		} else if (exp >= 55000 && exp < 60000) {
			switch (param) {
				case 1:
					result = "23";
					break;
				case 2:
					result = "恋の駆け引き";
					break;
				case 3:
					result = "60000";
					break;
			}
		} else if (exp >= 60000 && exp < 65000) {
			switch (param) {
				case 1:
					result = "24";
					break;
				case 2:
					result = "妹と友達とそのフラグ";
					break;
				case 3:
					result = "65000";
					break;
			}
		} else if (exp >= 65000 && exp < 70000) {
			switch (param) {
				case 1:
					result = "25";
					break;
				case 2:
					result = "妹と友達とそのフラグ";
					break;
				case 3:
					result = "70000";
					break;
			}
		} else if (exp >= 70000 && exp < 75000) {
			switch (param) {
				case 1:
					result = "26";
					break;
				case 2:
					result = "妹と友達とそのフラグ";
					break;
				case 3:
					result = "75000";
					break;
			}
		} else if (exp >= 75000 && exp < 80000) {
			switch (param) {
				case 1:
					result = "27";
					break;
				case 2:
					// Only these three bands, 75000 to 89999, branch on relation; values outside 1
					// to 4 fall through to the placeholder text.
					if (relation == 1) {
						result = "さくらが恋人";
					} else if (relation == 2) {
						result = "凛が恋人";
					} else if (relation == 3) {
						result = "紗枝が恋人";
					} else if (relation == 4) {
						result = "妹が恋人";
					} else {
						result = " --- ";
					}
					break;
				case 3:
					result = "80000";
					break;
			}
		} else if (exp >= 80000 && exp < 85000) {
			switch (param) {
				case 1:
					result = "28";
					break;
				case 2:
					if (relation == 1) {
						result = "さくらが恋人";
					} else if (relation == 2) {
						result = "凛が恋人";
					} else if (relation == 3) {
						result = "紗枝が恋人";
					} else if (relation == 4) {
						result = "妹が恋人";
					} else {
						result = " --- ";
					}
					break;
				case 3:
					result = "85000";
					break;
			}
		} else if (exp >= 85000 && exp < 90000) {
			switch (param) {
				case 1:
					result = "29";
					break;
				case 2:
					if (relation == 1) {
						result = "さくらが恋人";
					} else if (relation == 2) {
						result = "凛が恋人";
					} else if (relation == 3) {
						result = "紗枝が恋人";
					} else if (relation == 4) {
						result = "妹が恋人";
					} else {
						result = " --- ";
					}
					break;
				case 3:
					result = "90000";
					break;
			}
		} else if (exp >= 90000) {
			switch (param) {
				case 1:
					result = "30";
					break;
				case 2:
					result = "それから";
					break;
				case 3:
					result = " --- ";
					break;
			}
		}
		return result;
	}

	/**
	 * The banner host; the system property banner.host points it elsewhere
	 */
	private static String getBannerHost() {
		// When the property is unset, the built-in default host is used; a value with a trailing
		// slash would produce a double slash in the paths appended below.
		return System.getProperty("banner.host", "https://banner-host.example");
	}

	public static String getMyNew() {
		// The host from getBannerHost is read on each call, so changing the property affects the
		// URLs built afterwards.
		return getBannerHost() + "/flgs/android_new.xml";
	}

	public static String getMyAdvertisement() {
		// Same host as getMyNew, with a different fixed path.
		return getBannerHost() + "/flgs/android_private_banner.xml";
	}

	public static String getMyAppUrl() {
		// Unlike the two banner URLs, this is a fixed address that the banner.host property does
		// not change.
		return "https://studio-site.example/_fromapp/android.html";
	}

	public static String getMyPrivacyUrl() {
		// Also a fixed address that the banner.host property does not change.
		return "https://studio-site.example/_fromapp/privacypolicy.html";
	}
}
