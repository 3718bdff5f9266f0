/*
 * Fetches one channel's RSS or YouTube feed and stores each new item. fetchXML opens the HTTP
 * stream, builds a pull parser with namespace processing off, and hands it to parseXMLAndStoreIt.
 * On each closing item or entry, the parser looks the item up in the database by video id, link or
 * title. It saves only items that are not found, after moving any inline image into imagePath and
 * stamping the feed code and creation time. When the document ends, the channel's lastFetchedOn is
 * updated and saved. fetchXML creates itemList, so it must run before the parse method adds to it.
 */
package in.co.minedor.pa24.common;

import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HandleRssXML {

	/**
	 * Starts true; fetchXML sets it to false in its finally block whether or not the fetch
	 * succeeded.
	 */
	public volatile boolean parsingComplete = true;
	private XmlPullParserFactory xmlFactoryObject;
	public ArrayList<RssFeedItemCO> itemList;
	private RssChannelFeedCO rssChannelFeedCO;

	public HandleRssXML(RssChannelFeedCO rssChannelFeedCO) {
		this.rssChannelFeedCO = rssChannelFeedCO;
	}

	public void parseXMLAndStoreIt(XmlPullParser myParser, ConnectPrivateCloudBasic.ProgressListener progressListener) {
		int event;
		int progress = 60;
		boolean insideItem = false;
		boolean isYouTubeRss = false;

		try {
			// "YT" turns on Atom-style tags. Because namespaces are not processed, these arrive
			// with their prefix, such as "yt:videoId".
			if ("YT".equals(this.rssChannelFeedCO.feedType)) {
				isYouTubeRss = true;
			}

			event = myParser.getEventType();
			RssFeedItemCO rssFeedItemCO = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = myParser.getName();
				switch (event) {
					case XmlPullParser.START_TAG:
						switch (name) {
							case "item":
								// Check true because starting item tag indicate new item started.
								insideItem = true;
								rssFeedItemCO = new RssFeedItemCO();
								break;
							case "title":
								if (insideItem) {
									rssFeedItemCO.title = myParser.nextText();
								}
								break;
							case "link":
								if (insideItem) {
									rssFeedItemCO.link = myParser.nextText();
								}
								break;
							case "image":
								if (insideItem) {
									rssFeedItemCO.imagePath = myParser.nextText();
								}
								break;
							case "description":
								if (insideItem) {
									rssFeedItemCO.description = myParser.nextText();
								}
								break;
							case "pubDate":
								if (insideItem) {
									rssFeedItemCO.publishedOn = myParser.nextText();
								}
								break;
							// YouTube tags are checked only for names that matched no RSS tag
							// above, so title and link are shared by both formats.
							default:
								if (isYouTubeRss) {
									switch (name) {
										case "entry":
											// Check true because entry tag indicate new video item started.
											insideItem = true;
											rssFeedItemCO = new RssFeedItemCO();
											break;
										case "yt:videoId":
											if (insideItem) {
												rssFeedItemCO.videoUrl = myParser.nextText();
											}
											break;
										case "published":
											if (insideItem) {
												rssFeedItemCO.publishedOn = myParser.nextText();
											}
											break;
										case "media:thumbnail":
											if (insideItem) {
												// The thumbnail URL is an attribute, not element
												// text.
												rssFeedItemCO.imagePath = myParser.getAttributeValue(null, "url");
											}
											break;
										case "media:description":
											break;
										default:
											break;
									}
								}
								break;
						}

						break;
					case XmlPullParser.END_TAG:

						boolean infoEnd = false;
						// In YouTube mode an entry closes a record; an item end tag closes one in
						// either mode.
						if (isYouTubeRss && name.equals("entry")) {
							infoEnd = true;

						} else if (name.equals("item")) {
							infoEnd = true;
						}

						if (infoEnd) {
							insideItem = false;
							if (rssFeedItemCO != null) {
								// Keys are checked in order of preference. A YouTube entry with a
								// video id is matched on the id alone. An item with no link and no
								// title keeps count 0 and is saved every time.
								long count = 0;
								if (isYouTubeRss && AppValidate.isNotEmpty(rssFeedItemCO.videoUrl)) {
									count = AppDbUtilities.getRssFeedItemCOCountByVideoUrl(rssFeedItemCO.videoUrl);

								} else if (AppValidate.isNotEmpty(rssFeedItemCO.link)) {
									count = AppDbUtilities.getRssFeedItemCOCountByLink(rssFeedItemCO.link);

								} else if (AppValidate.isNotEmpty(rssFeedItemCO.title)) {
									count = AppDbUtilities.getRssFeedItemCOCountByTitle(rssFeedItemCO.title);
								}

								if (count <= 0) {
									this.checkDescription(rssFeedItemCO);
									rssFeedItemCO.feedCode = this.rssChannelFeedCO.code;
									rssFeedItemCO.createdOn = Long.toString(new Date().getTime());
									itemList.add(rssFeedItemCO);
									rssFeedItemCO.saveInDB();
								}

								// Advances once per closed item, duplicates included, from 60 up
								// to 99.
								if (progress < 100) {
									progressListener.progress(progress);
									progress++;
								}

								rssFeedItemCO = null;
							}
						}
						break;
					default:
						break;
				}
				// If document end is not yet reached find next.
				event = myParser.next();
			}

			// Reached only if the loop ends without an exception.
			this.rssChannelFeedCO.lastFetchedOn = Long.toString(new Date().getTime());
			this.rssChannelFeedCO.saveInDB();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When no image is set and the description contains an img tag, takes the image URL from that
	 * tag. Img tags are removed from any non-empty description.
	 */
	private void checkDescription(RssFeedItemCO rssFeedItemCO) {
		if (AppValidate.isNotEmpty(rssFeedItemCO.description)) {
			if (AppValidate.isEmpty(rssFeedItemCO.imagePath)) {
				if (rssFeedItemCO.description.contains("<img")) {
					String description = rssFeedItemCO.description;
					String imagePath = Utilities.getUrlFromHtmlImgTag(description);
					rssFeedItemCO.imagePath = imagePath;
				}
			}
			rssFeedItemCO.description = Utilities.removeHtmlTag("img", rssFeedItemCO.description);
		}
	}

	public void fetchXML(ConnectPrivateCloudBasic.ProgressListener progressListener) {
		try {
			// Recreated on every fetch, so it lists only the items that were new on this run.
			itemList = new ArrayList<>(); // Create a new List instance.
			URL url = new URL(this.rssChannelFeedCO.rssLink);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			InputStream stream = conn.getInputStream();

			progressListener.progress(30);

			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser myParser = xmlFactoryObject.newPullParser();
			// Namespace processing stays off so that prefixed names like "media:thumbnail" match
			// the switch cases literally.
			myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			myParser.setInput(stream, "UTF-8");
			progressListener.progress(60);
			parseXMLAndStoreIt(myParser, progressListener);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parsingComplete = false;
		}
	}
}
