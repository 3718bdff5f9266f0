/*
 * Shows a locally stored CSV file as a table, one window of up to 100 records at a time, with
 * paging, range selection, keyword search, column reordering and zoom. initializeUIValues reads
 * the file details from the "CODE" argument, sets the first window and wires the click handlers,
 * then calls readCsvFile, which streams the file and fills either currentRecordMap (viewing) or
 * searchResultRecordMap (searching). Rows are drawn through showRow, addData and setAndAddData.
 * The isViewing flag picks the mode and is shared by reading, paging, redrawing and arrow
 * visibility; areAllRecordsOnScreen decides whether a search can filter the cached window or must
 * rescan the file. Display column order comes from targetActualMapping, so the header line must be
 * read before any data row is drawn.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.RecordRangeCO;
import in.co.minedor.pa24.co.SearchPaginationCO;
import in.co.minedor.pa24.co.SearchRecordCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This fragment is used to view a CSV file in table format and offers search
 * feature.
 *
 */
public class ViewCsvInformation extends AbstractFragment {

	/**
	 * Class Attributes Area
	 */
	private String TAG = ViewCsvInformation.class.getSimpleName();
	/**
	 * Looked up from the "CODE" fragment argument; supplies totalRows for paging and localPath of
	 * the file that every read opens.
	 */
	private OrgCsvInfoCO orgCsvInfoCO;
	private TableLayout infoTL;
	/**
	 * Text size in pixels as returned by getDimension; it is only ever assigned one of the column
	 * dimension values, which getNextDimenSize relies on for its exact float comparisons.
	 */
	private float textSize;
	private ImageView previousRecordsTopIV, nextRecordsTopIV,
			previousRecordsBottomIV, nextRecordsBottomIV, columnsIV;
	private TextView searchCountTV;
	/**
	 * Header names without the last CSV column, set when record 0 is read; the search and column
	 * dialogs pass it on, so they need a finished first read.
	 */
	private String[] headerRow;
	/**
	 * Inclusive, 1-based record numbers of the viewing window (record 0 is the header); kept
	 * within 1..totalRecords by the paging methods.
	 */
	private long startIndex = 1, endIndex = 100;
	private long totalRecords;
	private ProgressDialog progressDialog;
	/**
	 * isViewing is true while the plain window is shown and false while search results are shown;
	 * areAllRecordsOnScreen starts true, turns false once a window skips or stops before some
	 * line, and is never set back to true.
	 */
	private boolean isViewing = true, areAllRecordsOnScreen = true;
	/**
	 * Insertion-ordered maps from record number to the raw CSV line, so redraws keep file order;
	 * currentRecordMap caches the viewing window, searchResultRecordMap the matches.
	 */
	private Map<Long, String> currentRecordMap, searchResultRecordMap;
	/**
	 * currentRowColor alternates per data row and currentColumnColor per cell; searchResultCount
	 * counts matches and caps a search scan of the file.
	 */
	private int currentRowColor, currentColumnColor, searchResultCount = 0;
	/**
	 * Search paging state: startIndex is the record after which a scan begins, endIndex the record
	 * where a capped scan stopped, hasNextRecords whether one stopped early.
	 */
	private SearchPaginationCO searchPaginationCO;
	private ArrayList<SearchRecordCO> searchRecordCOList;
	/**
	 * Maps a display column position to the index of that column in the raw split line; for
	 * example header [A,B,C] shown as [C,A,B] gives {0:2, 1:0, 2:1}.
	 */
	private Map<Integer, Integer> targetActualMapping;
	private boolean isTargetActualMappingDone = false;
	private int noOfColumnsToShow = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see in.co.minedor.pa24.fragment.AbstractFragment#getViewResource()
	 */
	@Override
	protected int getViewResource() {
		return R.layout.f_view_csv_info;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see in.co.minedor.pa24.fragment.AbstractFragment#onCreateExtra()
	 */
	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see in.co.minedor.pa24.fragment.AbstractFragment#isRefresheable()
	 */
	@Override
	protected boolean isRefresheable() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa24.fragment.AbstractFragment#initializeUIValues(android
	 * .view.View)
	 */
	@Override
	protected void initializeUIValues(final View currentView) {
		// Read the inputs
		orgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(getArguments().getString(
				"CODE"));
		totalRecords = orgCsvInfoCO.totalRows;
		// For example, 250 records give 250 / 100.0 = 2.5, rounded up to 3.0. Navigation is shown
		// only above 100 records.
		double pageCount = Math.ceil(totalRecords / 100.0);
		// Search starts with no criteria and fresh paging, so processContentSearch treats the
		// first state as plain viewing.
		searchRecordCOList = new ArrayList<SearchRecordCO>();
		searchPaginationCO = new SearchPaginationCO();

		// Initialize Progress Dialog at Starting
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage(AppController.getInstance().getString(
				R.string.default_progress_dialog_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIcon(R.drawable.ic_light_action_settings);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressPercentFormat(null);
		progressDialog.setProgressNumberFormat(null);

		// Shrinks the first window for small files; with 40 records the window becomes 1..40, and
		// endIndex equal to totalRecords later hides the next arrows.
		if (100 > totalRecords) {
			endIndex = totalRecords;
		}

		textSize = getResources().getDimension(R.dimen.smaller_text_column);

		infoTL = (TableLayout) currentView
				.findViewById(R.id.vci_tl_information);

		currentView.findViewById(R.id.vci_rl_search).setOnClickListener(this);
		currentView.findViewById(R.id.vci_rl_columns).setOnClickListener(this);
		currentView.findViewById(R.id.vci_rl_view).setOnClickListener(this);
		currentView.findViewById(R.id.vci_button_zoom_in).setOnClickListener(
				this);
		currentView.findViewById(R.id.vci_button_zoom_out).setOnClickListener(
				this);
		currentView.findViewById(R.id.vci_iv_top_previous_records)
				.setOnClickListener(this);
		currentView.findViewById(R.id.vci_iv_top_next_records)
				.setOnClickListener(this);
		currentView.findViewById(R.id.vci_iv_bottom_previous_records)
				.setOnClickListener(this);
		currentView.findViewById(R.id.vci_iv_bottom_next_records)
				.setOnClickListener(this);
		searchCountTV = (TextView) currentView
				.findViewById(R.id.vci_tv_search_count);
		previousRecordsTopIV = (ImageView) currentView
				.findViewById(R.id.vci_iv_top_previous_records);
		nextRecordsTopIV = (ImageView) currentView
				.findViewById(R.id.vci_iv_top_next_records);
		previousRecordsBottomIV = (ImageView) currentView
				.findViewById(R.id.vci_iv_bottom_previous_records);
		nextRecordsBottomIV = (ImageView) currentView
				.findViewById(R.id.vci_iv_bottom_next_records);
		columnsIV = (ImageView) currentView.findViewById(R.id.vci_iv_columns);

		// For 250 records the label shows "3"; ceil of the already rounded value leaves it
		// unchanged.
		if (pageCount > 1) {
			((TextView) currentView.findViewById(R.id.vci_tv_page_count))
					.setText(Long.toString(new Double(Math.ceil(pageCount)).longValue()));

			manageNextPreviousRecordsUI();
		} else {
			currentView.findViewById(R.id.vci_tv_page_count).setVisibility(
					View.GONE);
			previousRecordsBottomIV.setVisibility(View.GONE);
			previousRecordsTopIV.setVisibility(View.GONE);
			nextRecordsBottomIV.setVisibility(View.GONE);
			nextRecordsTopIV.setVisibility(View.GONE);
		}
		// The search badge stays hidden until processContentSearch applies criteria.
		searchCountTV.setVisibility(View.GONE);
		// The first read draws the header and the first window and builds the identity column
		// mapping.
		readCsvFile();
	}

	/**
	 * This method is used to read data from CSV file in and shows it on table
	 * depending upon conditions.
	 */
	private void readCsvFile() {
		// The file is read synchronously inside this call, so the dialog is dismissed only after
		// the whole scan ends.
		progressDialog.show();
		BufferedReader br = null;
		File csvFile = new File(orgCsvInfoCO.localPath);
		String line;
		// Starting at -1 makes the header line record 0, so data lines get the same 1-based
		// numbers used by startIndex, endIndex and the Sr.No. column.
		long recordNumber = -1;

		// In view mode the window cache is rebuilt from scratch; a window starting after record 1
		// cannot hold every row, so a later search must rescan the file.
		if (isViewing) {
			currentRecordMap = new LinkedHashMap<Long, String>();
			if (startIndex > 1) {
				areAllRecordsOnScreen = false;
			}
		}
		// The table is cleared before any row is added, so in search mode it stays empty until
		// processContentSearch draws the results.
		resetForTableRedraw();
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					csvFile), "UTF-8"));
			while ((line = br.readLine()) != null) {
				recordNumber++;
				// In view mode the header is drawn first, then lines before startIndex are skipped
				// and the first line past endIndex ends the read, marking the window as partial;
				// record 0 also reaches the skip because startIndex is at least 1.
				if (isViewing) {
					if (recordNumber == 0) {
						// The last column of the header is left out
						String[] actualHeaderRow = line.split(",");
						headerRow = new String[actualHeaderRow.length - 1];
						for (int i = 0; i < actualHeaderRow.length - 1; i++) {
							this.headerRow[i] = actualHeaderRow[i];
						}
						populateColumnMetaData(this.headerRow);
						showRow(recordNumber, this.headerRow);
					}
					if (recordNumber < startIndex) {
						continue;
					}
					if (recordNumber > endIndex) {
						areAllRecordsOnScreen = false;
						break;
					}
				}
				if (isViewing) {
					// Splitting with limit -1 keeps empty trailing fields, so field indices stay
					// aligned with the header positions in targetActualMapping.
					if (recordNumber > 0) {
						currentRecordMap.put(recordNumber, line);
						showRow(recordNumber, line.split(",", -1));
					}
				} else {
					// In search mode nothing is drawn here; lines up to
					// searchPaginationCO.startIndex are skipped, and the 101st match is stored
					// before the cap stops the scan, so each page holds up to 101 matches and the
					// next page begins after the stored one.
					if (recordNumber > searchPaginationCO.startIndex) {
						if (isSearchCriteriaMet(line)) {
							searchResultRecordMap.put(recordNumber, line);
							searchResultCount++;
							if (searchResultCount > 100) {
								showUserMessage(R.string.maximum_records_on_list_has_reached);
								searchPaginationCO.endIndex = recordNumber;
								searchPaginationCO.hasNextRecords = true;
								break;
							}
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		progressDialog.dismiss();
	}

	/**
	 * It returns true if searched string meet the search criteria.
	 * 
	 * @param line
	 * @return
	 */
	private boolean isSearchCriteriaMet(String line) {
		// The line is lowercased once, so both whole-line and per-column checks compare lowercase
		// text against the tokens as they are given.
		line = line.toLowerCase();
		boolean isMatchFound;
		String[] dataTokenArray = null; // Create Array only when required
		// Criteria are combined with AND: the first failing one rejects the line, and an empty
		// list accepts every line.
		for (SearchRecordCO searchRecordCO : searchRecordCOList) {
			// An "ALL" criterion searches the whole line, commas included, so one token can span
			// neighbouring fields.
			if ("ALL".equals(searchRecordCO.columnName)) {
				isMatchFound = isTokenFoundInCriteria(searchRecordCO, line);
			} else {
				// The split is done at most once per line, and only when a column-specific
				// criterion needs it.
				if (dataTokenArray == null) {
					dataTokenArray = line.split(",", -1);
				}
				// columnIndex indexes the raw split line, not the reordered display. Empty trailing
				// fields are kept; a line with fewer fields than columnIndex + 1 throws, and in
				// readCsvFile that ends the scan.
				isMatchFound = isTokenFoundInCriteria(searchRecordCO,
						dataTokenArray[searchRecordCO.columnIndex]);
			}
			if (!isMatchFound) {
				return false;
			}
		}
		return true;
	}

	/**
	 * It checks if SearchRecordCO tokens has matched or not.
	 * 
	 * @param searchRecordCO
	 * @param data
	 * @return
	 */
	private boolean isTokenFoundInCriteria(SearchRecordCO searchRecordCO,
			String data) {
		// With searchAllToken every token must occur as a substring (an empty token list passes),
		// otherwise any one token is enough (an empty list fails); for tokens "ab" and "cd", the
		// text "abx" fails the first way and passes the second.
		if (searchRecordCO.searchAllToken) {
			for (String token : searchRecordCO.searchTextTokenList) {
				if (!data.contains(token)) {
					return false;
				}
			}
			return true;
		} else {
			for (String token : searchRecordCO.searchTextTokenList) {
				if (data.contains(token)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * This method is used to add data to the row and add on table.
	 * 
	 * @param recordNumber
	 * @param rowData
	 */
	private void showRow(Long recordNumber, String[] rowData) {
		// Record 0 is the header row: accent background, with "Sr.No." in the first cell and all
		// cells bold. Data rows get the current stripe colour, which flips after each row and
		// restarts at white on every redraw.
		if (recordNumber == 0) {
			TableRow tableRow = new TableRow(getActivity());
			tableRow.setBackgroundColor(getResources().getColor(
					R.color.app_alpha_light_accent_color));
			addData("Sr.No.", rowData, tableRow, true);
		} else {
			TableRow tableRow = new TableRow(getActivity());
			tableRow.setBackgroundColor(getResources()
					.getColor(currentRowColor));
			addData(Long.toString(recordNumber), rowData, tableRow, false);
			if (currentRowColor == R.color.alpha_white_color) {
				currentRowColor = R.color.ultra_light_alpha_gray_color;
			} else {
				currentRowColor = R.color.alpha_white_color;
			}
		}
	}

	/**
	 * This method remove all views from table.
	 */
	private void resetForTableRedraw() {
		// Resetting the stripe colour makes every redraw start with a white row, whether the rows
		// come from the file or from a cache.
		currentRowColor = R.color.alpha_white_color;
		infoTL.removeAllViews();
	}

	/**
	 * This method is used to show successfully loaded and searched based on
	 * information.
	 * 
	 * @param targetMap
	 *            Map contains the target information.
	 */
	private void showDataUsingMap(Map<Long, String> targetMap) {
		// Redraws from a cached map without touching the file; the header is redrawn from
		// headerRow so it follows the current column order.
		resetForTableRedraw();
		showRow(0L, headerRow);
		for (Map.Entry<Long, String> entry : targetMap.entrySet()) {
			showRow(entry.getKey(), entry.getValue().split(",", -1));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * in.co.minedor.pa24.fragment.AbstractFragment#onNetworkSuccessResponse
	 * (in.co.minedor.pa24.co.NetworkResult)
	 */
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}

	/**
	 * This method called to process the search request.
	 */
	private void processContentSearch() {
		// With no criteria left, an active search is dropped: the view returns to the cached
		// window if it covers the whole file, otherwise the current window is read again.
		if (AppValidate.isEmpty(searchRecordCOList)) {
			searchCountTV.setVisibility(View.GONE);
			showUserMessage(R.string.nothing_to_process);
			if (!isViewing) {
				isViewing = true;
				if (areAllRecordsOnScreen) {
					showUsingMap();
				} else {
					readCsvFile();
				}
				manageNextPreviousRecordsUI();
			}
		} else {
			// The badge shows how many criteria are set, not how many rows matched.
			searchCountTV.setVisibility(View.VISIBLE);
			searchCountTV.setText(Integer.toString(searchRecordCOList.size()));
			isViewing = false;
			searchResultRecordMap = new LinkedHashMap<Long, String>();
			searchResultCount = 0;
			// When the whole file is cached, every line is filtered from memory with no cap;
			// otherwise readCsvFile scans the file in search mode and applies the 100-match cap.
			if (areAllRecordsOnScreen) {
				boolean isSearchCriteriaMet;
				for (Map.Entry<Long, String> entry : currentRecordMap
						.entrySet()) {
					isSearchCriteriaMet = isSearchCriteriaMet(entry.getValue());
					if (isSearchCriteriaMet) {
						searchResultRecordMap.put(entry.getKey(),
								entry.getValue());
						searchResultCount++;
					}
				}
			} else {
				readCsvFile();
			}
			// Both paths only fill searchResultRecordMap, so the results are drawn here along with
			// the header.
			showDataUsingMap(searchResultRecordMap);
			manageNextPreviousRecordsUI();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see in.co.minedor.pa24.fragment.AbstractFragment#onViewClick(android.view.View)
	 */
	@Override
	protected void onViewClick(View v) {
		// The top and bottom arrows share the same handlers, so both pairs always move the same
		// way.
		switch (v.getId()) {
		case R.id.vci_rl_search:
			showSearchRecordDialog();
			break;
		case R.id.vci_rl_view:
			showRecordViewDialog();
			break;
		case R.id.vci_rl_columns:
			showColumnReArrangeDialog();
			break;
		case R.id.vci_button_zoom_in:
			processZoom(true);
			break;
		case R.id.vci_button_zoom_out:
			processZoom(false);
			break;
		case R.id.vci_iv_top_previous_records:
			processPreviousRecords();
			break;
		case R.id.vci_iv_top_next_records:
			processNextRecords();
			break;
		case R.id.vci_iv_bottom_previous_records:
			processPreviousRecords();
			break;
		case R.id.vci_iv_bottom_next_records:
			processNextRecords();
			break;
		}
	}

	/**
	 * This method is used to set the parameters to read next set of records and
	 * then reloads the table.
	 */
	private void processNextRecords() {
		// In view mode the window moves forward by 100 and is clipped to totalRecords; with 250
		// records, 101..200 becomes 201..250, and at 201..250 nothing is read. In search mode the
		// scan resumes after the record where the last capped scan stopped, and hasNextRecords is
		// cleared so it is set again only if this scan also reaches the cap.
		if (isViewing) {
			if (endIndex != totalRecords) {
				startIndex = endIndex + 1;
				endIndex = endIndex + 100;
				if (startIndex > totalRecords) {
					startIndex = totalRecords;
				}
				if (endIndex > totalRecords) {
					endIndex = totalRecords;
				}
				isViewing = true;
				readCsvFile();
			}
			manageNextPreviousRecordsUI();
		} else {
			searchPaginationCO.startIndex = searchPaginationCO.endIndex;
			searchPaginationCO.hasNextRecords = false;
			processContentSearch();
		}
	}

	/**
	 * This method is used to set the parameters to read previous set of records
	 * and then reloads the table.
	 */
	private void processPreviousRecords() {
		// Moves the window back by 100; with 250 records, 201..250 becomes 101..200 and then
		// 1..100. The previous arrows are hidden during a search, and this path always returns to
		// view mode.
		if (startIndex != 1) {
			endIndex = startIndex - 1;
			startIndex = startIndex - 100;
			if (startIndex < 1) {
				startIndex = 1;
			}
			if (endIndex < 1) {
				endIndex = 1;
			}
			isViewing = true;
			readCsvFile();
		}
		manageNextPreviousRecordsUI();
	}

	/**
	 * It is used to toggle the previous and next records UI based upon
	 * start/end/result index of records.
	 */
	private void manageNextPreviousRecordsUI() {
		// In view mode the previous arrows hide on a window starting at record 1 and the next
		// arrows hide once endIndex reaches totalRecords; in search mode previous is never offered
		// and next shows only after a capped scan.
		if (isViewing) {
			// Next/Previous Navigation
			if (startIndex < 2) {
				previousRecordsTopIV.setVisibility(View.GONE);
				previousRecordsBottomIV.setVisibility(View.GONE);
			} else {
				previousRecordsTopIV.setVisibility(View.VISIBLE);
				previousRecordsBottomIV.setVisibility(View.VISIBLE);
			}
			if (endIndex == totalRecords) {
				nextRecordsTopIV.setVisibility(View.GONE);
				nextRecordsBottomIV.setVisibility(View.GONE);
			} else {
				nextRecordsTopIV.setVisibility(View.VISIBLE);
				nextRecordsBottomIV.setVisibility(View.VISIBLE);
			}
		} else {
			previousRecordsTopIV.setVisibility(View.GONE);
			previousRecordsBottomIV.setVisibility(View.GONE);
			if (searchPaginationCO.hasNextRecords) {
				nextRecordsTopIV.setVisibility(View.VISIBLE);
				nextRecordsBottomIV.setVisibility(View.VISIBLE);
			} else {
				nextRecordsTopIV.setVisibility(View.GONE);
				nextRecordsBottomIV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * This method sets some information which is helpful in de-normalizing the
	 * values for columns.
	 * 
	 * @param newHeaderRow
	 */
	private void populateColumnMetaData(String[] newHeaderRow) {
		// Runs only while the flag is cleared, so the per-read call with headerRow itself does not
		// overwrite a custom order set by the column dialog. Each name maps to the first header
		// column with the same name, and addData looks up every display position, so every name
		// passed in must occur in headerRow.
		if (!isTargetActualMappingDone) {
			targetActualMapping = new HashMap<Integer, Integer>();
			for (int i = 0; i < newHeaderRow.length; i++) {
				for (int j = 0; j < this.headerRow.length; j++) {
					if (this.headerRow[j].equals(newHeaderRow[i])) {
						targetActualMapping.put(i, j);
						break;
					}
				}
			}
			noOfColumnsToShow = newHeaderRow.length;
			isTargetActualMappingDone = true;
		}
	}

	/**
	 * This method shows the record search dialog.
	 */
	protected void showSearchRecordDialog() {
		// Passes the header names and current criteria to the dialog; on confirmation the criteria
		// are replaced and search paging is reset so the next scan starts from the top of the
		// file.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("LIST",
				new ArrayList<String>(Arrays.asList(headerRow)));
		bundle.putParcelableArrayList("LIST2", searchRecordCOList);
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		SelectRecordSearchDialog selectRecordSearchDialog = new SelectRecordSearchDialog();
		selectRecordSearchDialog.setArguments(bundle);
		selectRecordSearchDialog
				.setOnDialogClickListener(new SelectRecordSearchDialog.OnDialogFragmentListener() {
					@Override
					public void onInteraction(
							ArrayList<SearchRecordCO> newSearchRecordCOList) {
						searchRecordCOList = newSearchRecordCOList;
						searchPaginationCO = new SearchPaginationCO();
						processContentSearch();
					}
				});
		selectRecordSearchDialog.show(fragmentManager, "LOCAL_DIALOG");
	}

	/**
	 * This method shows the column re-arrange dialog.
	 */
	protected void showColumnReArrangeDialog() {
		// The column order chosen in the dialog clears the mapping flag, rebuilds
		// targetActualMapping and redraws from the cache without reading the file; the columns
		// icon is tinted with the accent colour when the order differs from the default and white
		// otherwise.
		int defaultOption = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("CLICKED_FOR", defaultOption);
		bundle.putStringArrayList("LIST",
				new ArrayList<String>(Arrays.asList(headerRow)));

		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		ReArrangeListItemsDialog reArrangeListItemsDialog = new ReArrangeListItemsDialog();
		reArrangeListItemsDialog.setArguments(bundle);
		reArrangeListItemsDialog
				.setOnDialogClickListener(new ReArrangeListItemsDialog.OnDialogFragmentListener() {
					@Override
					public void onInteraction(ArrayList<String> itemList,
							boolean isChanged) {

						String[] newHeaderRow = new String[itemList.size()];
						newHeaderRow = itemList.toArray(newHeaderRow);

						isTargetActualMappingDone = false;
						populateColumnMetaData(newHeaderRow);
						showUsingMap();
						if (isChanged) {
							columnsIV.setColorFilter(
									AppController.getInstance().getResources()
											.getColor(R.color.app_accent_color),
									PorterDuff.Mode.SRC_ATOP);
						} else {
							columnsIV.setColorFilter(
									AppController.getInstance().getResources()
											.getColor(R.color.white_color),
									PorterDuff.Mode.SRC_ATOP);
						}
					}
				});
		reArrangeListItemsDialog.show(fragmentManager, "LOCAL_DIALOG");
	}

	/**
	 * This method shows the record range selection dialog.
	 */
	protected void showRecordViewDialog() {
		// A record range can be chosen only while no search criteria are set.
		if (AppValidate.isNotEmpty(searchRecordCOList)) {
			showUserMessage(R.string.remove_search_options_msg);
		} else {
			// The dialog receives the chunk size, the current window and the total; its chosen
			// next range becomes the new window, which is read again in view mode.
			RecordRangeCO recordRangeCO = new RecordRangeCO();
			recordRangeCO.recordChunkSize = 100;
			recordRangeCO.currStartRange = startIndex;
			recordRangeCO.currEndRange = endIndex;
			recordRangeCO.totalRecords = totalRecords;
			int defaultOption = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("CLICKED_FOR", defaultOption);
			bundle.putParcelable("OBJECT", recordRangeCO);

			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			SelectRecordRangeDialog selectRecordRangeDialog = new SelectRecordRangeDialog();
			selectRecordRangeDialog.setArguments(bundle);
			selectRecordRangeDialog
					.setOnDialogClickListener(new SelectRecordRangeDialog.OnDialogFragmentListener() {
						@Override
						public void onInteraction(RecordRangeCO recordRangeCO,
								int clickedFor) {

							startIndex = recordRangeCO.nextStartRange;
							endIndex = recordRangeCO.nextEndRange;
							isViewing = true;
							readCsvFile();
							manageNextPreviousRecordsUI();
						}
					});
			selectRecordRangeDialog.show(fragmentManager, "LOCAL_DIALOG");
		}
	}

	/**
	 * This method used to show actual information as well as searched based on
	 * information.
	 */
	private void showUsingMap() {
		// Redraws whichever mode is active from its cache, which is how column reordering and zoom
		// take effect without reading the file.
		if (isViewing) {
			showDataUsingMap(currentRecordMap);
		} else {
			showDataUsingMap(searchResultRecordMap);
		}
	}

	/**
	 * It set and add data on table.
	 * 
	 * @param tableRow
	 * @param value
	 * @param isImportant
	 */
	private void setAndAddData(TableRow tableRow, String value,
			boolean isImportant) {
		// The colour flips before each cell; because addData resets it to white after the first
		// cell, data cells always run gray, white, gray from the second cell of a row.
		if (currentColumnColor == R.color.alpha_white_color) {
			currentColumnColor = R.color.super_ultra_light_alpha_gray_color;
		} else {
			currentColumnColor = R.color.alpha_white_color;
		}
		TextView columnData = new TextView(getActivity());
		columnData.setText(Utilities.getNotNullValue(value));
		columnData.setPadding(4, 2, 4, 2);
		if (isImportant) {
			columnData.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			columnData.setTypeface(Typeface.DEFAULT);
		}
		columnData.setTextSize(textSize);
		columnData.setBackgroundColor(getResources().getColor(
				currentColumnColor));
		tableRow.addView(columnData);
	}

	/**
	 * This method is used to set the column values to table.
	 * 
	 * @param firstEntry
	 * @param remainingData
	 * @param tableRow
	 * @param isImportant
	 */
	private void addData(String firstEntry, String[] remainingData,
			TableRow tableRow, boolean isImportant) {
		// The first cell holds the record number or "Sr.No." and is always bold.
		setAndAddData(tableRow, firstEntry, true);
		currentColumnColor = R.color.alpha_white_color;
		// Cells are added in display order, each taking the raw field that targetActualMapping
		// gives for that position.
		for (int i = 0; i < noOfColumnsToShow; i++) {
			setAndAddData(tableRow,
					remainingData[targetActualMapping.get(i)], isImportant);
		}
		infoTL.addView(tableRow);
	}

	/**
	 * This method changes the zoom level.
	 * 
	 * @param isZoomIn
	 */
	private void processZoom(boolean isZoomIn) {
		// A size of 0 marks the smallest or largest step; the user has already been told, and
		// nothing is redrawn.
		float nextTextSize = getNextDimenSize(isZoomIn);
		if (0f != nextTextSize) {
			textSize = nextTextSize;
			showUsingMap();
		}
	}

	/**
	 * This method is used to return next dimension size.
	 * 
	 * @param isZoomIn
	 * @return
	 */
	private float getNextDimenSize(boolean isZoomIn) {
		// Steps one rung along a ladder of ten column dimensions, from super_ultra_smallest to
		// ultra_big; zooming in at the top or out at the bottom shows a message and returns 0, as
		// does a textSize that matches no rung.
		float nextTextSize = 0f;
		if (textSize == getResources().getDimension(
				R.dimen.super_ultra_smallest_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.ultra_smallest_text_column);
			} else {
				showUserMessage(R.string.minimum_text_size_has_reached);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.ultra_smallest_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.smallest_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.super_ultra_smallest_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.smallest_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.smaller_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.ultra_smallest_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.smaller_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.small_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.smallest_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.small_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.medium_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.smaller_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.medium_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.big_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.small_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.big_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.bigger_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.medium_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.bigger_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.biggest_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.big_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.biggest_text_column)) {
			if (isZoomIn) {
				nextTextSize = getResources().getDimension(
						R.dimen.ultra_big_text_column);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.bigger_text_column);
			}
		} else if (textSize == getResources().getDimension(
				R.dimen.ultra_big_text_column)) {
			if (isZoomIn) {
				showUserMessage(R.string.maximum_text_size_has_reached);
			} else {
				nextTextSize = getResources().getDimension(
						R.dimen.biggest_text_column);
			}
		}
		return nextTextSize;
	}
}
