/*
 * Loads a daily news summary from an XML file kept in app private storage, and downloads a fresh
 * copy over HTTP when the stored one is stale. readXML is the entry point: it keeps the progress
 * listener, parses any stored file through readLocalXML, and decides whether to fetch. If it
 * fetches, it calls downloadFile and parses again. downloadFile writes the body to a ".tmp" file,
 * renames it over the stored file, and records the download time in the "116" preference.
 * parseXMLAndStoreIt walks pull-parser events to fill a NewsDailyUpdateCO with top-level text
 * values and three lists of child records.
 */
package in.co.minedor.pa24.common;

import in.co.minedor.pa24.co.LightCutCO;
import in.co.minedor.pa24.co.NewsDailyUpdateCO;
import in.co.minedor.pa24.co.WaterCutCO;
import in.co.minedor.pa24.co.ZodiacCO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HandleNewsDailyUpdateXML {

	/**
	 * Set to true in the finally blocks of readLocalXML and readXML, so a polling thread sees the
	 * work end even after an exception; nothing here resets it to false.
	 */
	public volatile boolean parsingComplete = false;
	/**
	 * Becomes true only after a download has been written, renamed and time-stamped; readXML
	 * decides with a local variable of the same name, not this field.
	 */
	public volatile boolean isNewFetched = false;
	private XmlPullParserFactory xmlFactoryObject;
	/**
	 * Replaced by a new object at the start of every parse, so after a failed parse it holds only
	 * the values read before the failure.
	 */
	public NewsDailyUpdateCO newsDailyUpdateCO;
	private ConnectPrivateCloudBasic.ProgressListener progressListener;

	/**
	 * Tracks one open item at a time with insideItem plus one type flag. Top-level text tags count
	 * only outside an item, and child tags count only inside one. For example,
	 * <lightCut><seq>2</seq></lightCut> creates a LightCutCO on the start tag, sets its seq to
	 * "2", and adds it to lightCutCOList on the end tag.
	 */
	public void parseXMLAndStoreIt(XmlPullParser myParser, ConnectPrivateCloudBasic.ProgressListener progressListener) {
		int event;
		// Reports 60 to 99 at most, one step per END_TAG the loop sees, which is 40 reports at
		// most.
		int progress = 60;
		boolean insideItem = false;
		boolean isLightCut = false;
		boolean isWaterCut = false;
		boolean isZodiac = false;

		try {
			newsDailyUpdateCO = new NewsDailyUpdateCO(); // Create a new instance.
			newsDailyUpdateCO.waterCutCOList = new ArrayList<>(); // Create a new List instance.
			newsDailyUpdateCO.lightCutCOList = new ArrayList<>(); // Create a new List instance.
			newsDailyUpdateCO.zodiacCOList = new ArrayList<>(); // Create a new List instance.
			LightCutCO lightCutCO = null;
			WaterCutCO waterCutCO = null;
			ZodiacCO zodiacCO = null;
			event = myParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Null for non-tag events, but the String switches run only for START_TAG and
				// END_TAG, where a name exists.
				String name = myParser.getName();
				switch (event) {
					case XmlPullParser.START_TAG:
						switch (name) {
							case "date":
								// nextText reads through the element's closing tag, so the END_TAG
								// case below never sees closing tags of text elements, and they
								// add no progress.
								if (!insideItem) {
									newsDailyUpdateCO.date = myParser.nextText();
								}
								break;
							case "newsProviderName":
								if (!insideItem) {
									newsDailyUpdateCO.newsProviderName = myParser.nextText();
								}
								break;
							case "yesterdaySensex":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdaySensex = myParser.nextText();
								}
								break;
							case "yesterdayNifty":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdayNifty = myParser.nextText();
								}
								break;
							case "yesterdayGoldPrice":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdayGoldPrice = myParser.nextText();
								}
								break;
							case "yesterdaySilverPrice":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdaySilverPrice = myParser.nextText();
								}
								break;
							case "yesterdayMaxTemperature":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdayMaxTemperature = myParser.nextText();
								}
								break;
							case "yesterdayDollarRs":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdayDollarRs = myParser.nextText();
								}
								break;
							case "yesterdayMinTemperature":
								if (!insideItem) {
									newsDailyUpdateCO.yesterdayMinTemperature = myParser.nextText();
								}
								break;
							case "todaySunArise":
								if (!insideItem) {
									newsDailyUpdateCO.todaySunArise = myParser.nextText();
								}
								break;
							case "todaySunSet":
								if (!insideItem) {
									newsDailyUpdateCO.todaySunSet = myParser.nextText();
								}
								break;
							case "todayMoonArise":
								if (!insideItem) {
									newsDailyUpdateCO.todayMoonArise = myParser.nextText();
								}
								break;
							case "todayMoonSet":
								if (!insideItem) {
									newsDailyUpdateCO.todayMoonSet = myParser.nextText();
								}
								break;
							case "todayShubhMuhurt":
								if (!insideItem) {
									newsDailyUpdateCO.todayShubhMuhurt = myParser.nextText();
								}
								break;
							case "weatherPrediction":
								if (!insideItem) {
									newsDailyUpdateCO.weatherPrediction = myParser.nextText();
								}
								break;
							// An item starts only when none is open, so an item tag nested inside
							// another item is ignored.
							case "lightCut":
								if (!insideItem) {
									insideItem = true;
									isLightCut = true;
									lightCutCO = new LightCutCO();
								}
								break;
							case "waterCut":
								if (!insideItem) {
									insideItem = true;
									isWaterCut = true;
									waterCutCO = new WaterCutCO();
								}
								break;
							case "zodiac":
								if (!insideItem) {
									insideItem = true;
									isZodiac = true;
									zodiacCO = new ZodiacCO();
								}
								break;
							// Only light and water cuts carry places; inside a zodiac item this
							// tag is skipped.
							case "placeNames":
								if (insideItem) {
									if (isLightCut) {
										lightCutCO.placeNames = myParser.nextText();

									} else if (isWaterCut) {
										waterCutCO.placeNames = myParser.nextText();
									}
								}
								break;
							case "timings":
								if (insideItem) {
									if (isLightCut) {
										lightCutCO.timings = myParser.nextText();
									} else if (isWaterCut) {
										waterCutCO.timings = myParser.nextText();
									}
								}
								break;
							case "seq":
								if (insideItem) {
									if (isLightCut) {
										lightCutCO.seq = myParser.nextText();
									} else if (isWaterCut) {
										waterCutCO.seq = myParser.nextText();
									} else if (isZodiac) {
										zodiacCO.seq = myParser.nextText();
									}
								}
								break;
							// Zodiac items are the only ones that keep name and result.
							case "name":
								if (insideItem) {
									if (isZodiac) {
										zodiacCO.name = myParser.nextText();
									}
								}
								break;
							case "result":
								if (insideItem) {
									if (isZodiac) {
										zodiacCO.result = myParser.nextText();
									}
								}
								break;
							default:
								break;
						}

						break;
					case XmlPullParser.END_TAG:
						switch (name) {
							case "lightCut":
								// The item closes only if its own type flag is set. Clearing the
								// state lets the next item start tag open a new record.
								if (insideItem) {
									if (isLightCut) {
										newsDailyUpdateCO.lightCutCOList.add(lightCutCO);
										insideItem = false;
										isLightCut = false;
										lightCutCO = null;
									}
								}
								break;
							case "waterCut":
								if (insideItem) {
									if (isWaterCut) {
										newsDailyUpdateCO.waterCutCOList.add(waterCutCO);
										insideItem = false;
										isWaterCut = false;
										waterCutCO = null;
									}
								}
								break;
							case "zodiac":
								if (insideItem) {
									if (isZodiac) {
										newsDailyUpdateCO.zodiacCOList.add(zodiacCO);

										insideItem = false;
										isZodiac = false;
										zodiacCO = null;
									}
								}
								break;
							default:
								break;
						}

						// Advances for item end tags, the root end tag, and any element whose text
						// was not read with nextText.
						if (progress < 100) {
							progressListener.progress(progress);
							progress++;
						}

						break;
					default:
						break;
				}
				// If document end is not yet reached find next.
				event = myParser.next();
			}

		} catch (Exception e) {
			// Stops parsing at the first error; the lists keep the items that had already closed.
			e.printStackTrace();
		}
	}

	/**
	 * Parses the stored file only if it exists; otherwise newsDailyUpdateCO is left as it was. It
	 * reports progress through the listener stored by readXML.
	 */
	private void readLocalXML() {
		try {
			String newsDailyUpdateXML = "http://203.0.113.10:81/app/org/1/rssnews/dailyNewsUpdate.xml";
			// Uses storage area "1" and the file-name part of the URL, the same path downloadFile
			// writes to.
			String destinationFileName = AppUtilities.getAppPrivateStoragePath("1", Utilities.getFileNameFromFilePath(newsDailyUpdateXML));
			File newsFile = new File(destinationFileName);
			if (newsFile.exists()) {
				xmlFactoryObject = XmlPullParserFactory.newInstance();
				XmlPullParser myParser = xmlFactoryObject.newPullParser();
				myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				// The try-with-resources block closes the file stream once parsing returns.
				try (FileInputStream stream = new FileInputStream(newsFile)) {
					myParser.setInput(stream, "UTF-8");
					parseXMLAndStoreIt(myParser, this.progressListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parsingComplete = true;
		}
	}

	/**
	 * Reports 20 first. A missing file is always fetched. A stored file dated today is kept. An
	 * older file is fetched only if the last download was not today: a file dated yesterday with a
	 * download also yesterday triggers a fetch, but if the download ran today the old data is
	 * kept.
	 */
	public void readXML(ConnectPrivateCloudBasic.ProgressListener progressListener) {
		this.progressListener = progressListener;
		this.progressListener.progress(20);
		try {
			String newsDailyUpdateXML = "http://203.0.113.10:81/app/org/1/rssnews/dailyNewsUpdate.xml";
			boolean hasToFetch = false;
			String destinationFileName = AppUtilities.getAppPrivateStoragePath("1", Utilities.getFileNameFromFilePath(newsDailyUpdateXML));
			File newsFile = new File(destinationFileName);
			if (newsFile.exists()) {
				readLocalXML();
				// Takes the date from the stored document's own date element, so it depends on the
				// readLocalXML call above.
				Date newsFileDate = Utilities.getDateFromNumericString(this.newsDailyUpdateCO.date);
				if (!Utilities.isToday(newsFileDate)) {
					// Holds the millisecond time of the last successful download, as written by
					// downloadFile.
					Date date = new Date(AppUtilities.readLongFromPref("116"));
					if (!Utilities.isToday(date)) {
						hasToFetch = true;
					}
				}
			} else {
				hasToFetch = true;
			}

			if (hasToFetch) {
				boolean isNewFetched = this.downloadFile();
				if (isNewFetched) {
					// Parsing again replaces newsDailyUpdateCO with the downloaded content.
					readLocalXML();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parsingComplete = true;
		}
	}

	/**
	 * Sends a GET with a 15-second connect timeout and a 10-second read timeout, and reports 30,
	 * 50 and 70. It returns true only after the rename and the time stamp; any exception or a
	 * failed rename returns false.
	 */
	public boolean downloadFile() {
		this.progressListener.progress(30);
		String addressName = "http://203.0.113.10:81/app/org/1/rssnews/dailyNewsUpdate.xml";
		String destinationFileName = AppUtilities.getAppPrivateStoragePath("1", Utilities.getFileNameFromFilePath(addressName));
		URL connectURL = null;
		HttpURLConnection connection = null;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			connectURL = new URL(addressName);
			connection = (HttpURLConnection) connectURL.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setDoInput(true);
			connection.connect();
			this.progressListener.progress(50);
			inputStream = connection.getInputStream();
			// The body goes to a temporary file first, so an interrupted download never overwrites
			// the stored copy.
			File tempFile = new File(destinationFileName + ".tmp");
			outputStream = new FileOutputStream(tempFile);
			int bytesRead;
			byte[] writeBuffer = new byte[1024];
			// read returns -1 at end of stream, which ends the loop.
			while ((bytesRead = inputStream.read(writeBuffer)) > 0) {
				outputStream.write(writeBuffer, 0, bytesRead);
			}
			// Closed before the rename so all buffered bytes are on disk in the file being moved.
			outputStream.close();
			if (!tempFile.renameTo(new File(destinationFileName))) {
				return false;
			}

			// Stamped only after a successful rename, which is what lets readXML skip further
			// fetches later that day.
			AppUtilities.writeLongToPref("116", new Date().getTime());

			this.progressListener.progress(70);
			this.isNewFetched = true;
			return true;
		} catch (MalformedURLException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The repeat close of an already-closed FileOutputStream has no effect; close errors
			// here are ignored.
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
