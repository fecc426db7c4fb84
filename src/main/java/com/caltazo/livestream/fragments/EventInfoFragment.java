/*
 * Loads one event's web page and shows what it finds. It fetches the page with Jsoup inside
 * onRequestExecute and parses the HTML into an EventInfo: a score, two flag images, a
 * live-for-event match list, a standings table, recent results and stream links. onRequestEnd then
 * fills the matching views. onCreate reads the title and URL, onViewCreated binds the views, and
 * onActivityCreated starts the first load, so the callbacks always find their views bound;
 * onTryAgainClick reruns the same load. Each section is hidden when its list is empty. Tapping a
 * stream link either opens its URI with ACTION_VIEW or, for web links, fetches a second page to
 * find the embedded player frame.
 */
package com.caltazo.livestream.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltazo.livestream.R;
import com.caltazo.livestream.interfaces.RequestListener;
import com.caltazo.livestream.objects.EventInfo;
import com.caltazo.livestream.objects.GameInfo;
import com.caltazo.livestream.objects.LastGameInfo;
import com.caltazo.livestream.objects.StreamLink;
import com.caltazo.livestream.utils.DialogUtils;
import com.caltazo.livestream.utils.IntentKeys;
import com.caltazo.livestream.utils.MyUtils;
import com.caltazo.livestream.utils.NetworkUtils;
import com.caltazo.livestream.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * mTitle and mUrl are set once in onCreate and read later by the request callbacks; the view
 * fields are only usable after onViewCreated has run.
 */
public class EventInfoFragment extends LoadingFragment {

    /**
     * Used as the action bar title and, in initGamesTable, to pick which standings rows are
     * highlighted.
     */
    private String mTitle;
    /**
     * Page fetched by loadContent; it must be set before onActivityCreated triggers the first
     * request.
     */
    private String mUrl;

    /**
     * Flag and score header; it is shown or hidden from result.hasFlags() in onRequestEnd.
     */
    private View mFlagsView;
    private ImageView mFlag1View;
    private ImageView mFlag2View;
    private TextView mScoreView;

    /**
     * Container, title and table for the live-for-event list; the container is GONE when the list
     * is empty.
     */
    private View mLiveForEventView;
    private TextView mLiveForEventTitleView;
    private TableLayout mLiveForEventTableView;

    /**
     * Standings section; mGamesTitleView gets the title parsed from the date spans.
     */
    private View mGamesView;
    private TextView mGamesTitleView;
    private TableLayout mGamesTableView;

    /**
     * Recent results section, which has no title of its own.
     */
    private View mLastGamesView;
    private TableLayout mLastGamesTableView;

    /**
     * The header toggles mLinksView through initHeader, and mMainLinksView is the outer container
     * hidden when there are no links.
     */
    private TextView mLinksHeaderView;
    private LinearLayout mLinksView;
    private View mMainLinksView;

    /**
     * Collapsible instructions block, set up by initInstructions only when at least one link is
     * shown.
     */
    private TextView mInstructionsHeaderView;
    private View mInstructionsView;
    private TextView mInstructionsTexView;
    private Button mWatchView;


    /**
     * Stores title and URL in the argument bundle, so they are restored with the fragment;
     * onCreate reads them back under the same IntentKeys.
     */
    public static EventInfoFragment newInstance(String title, String url) {
        EventInfoFragment fragment = new EventInfoFragment();
        Bundle args = new Bundle();
        args.putString(IntentKeys.EXTRA_TITLE, title);
        args.putString(IntentKeys.EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values newInstance stored.
        Bundle data = getArguments();
        mTitle = data.getString(IntentKeys.EXTRA_TITLE);
        mUrl = data.getString(IntentKeys.EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_event_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups happen here because the layout exists only after onCreateView has returned it.
        mFlagsView = view.findViewById(R.id.flags);
        mFlag1View = (ImageView) view.findViewById(R.id.flag1);
        mFlag2View = (ImageView) view.findViewById(R.id.flag2);
        mScoreView = (TextView) view.findViewById(R.id.score);

        mLiveForEventView = view.findViewById(R.id.liveforevent_layout);
        mLiveForEventTitleView = (TextView) view.findViewById(R.id.liveforevent_title);
        mLiveForEventTableView = (TableLayout) view.findViewById(R.id.table_liveforevent);

        mGamesView = view.findViewById(R.id.games_layout);
        mGamesTitleView = (TextView) view.findViewById(R.id.games_title);
        mGamesTableView = (TableLayout) view.findViewById(R.id.table_games);

        mLastGamesView = view.findViewById(R.id.last_games_layout);
        mLastGamesTableView = (TableLayout) view.findViewById(R.id.table_last_games);

        mLinksHeaderView = (TextView) view.findViewById(R.id.links_header);
        mMainLinksView = view.findViewById(R.id.links_layout);
        mLinksView = (LinearLayout) view.findViewById(R.id.links);

        mInstructionsHeaderView = (TextView) view.findViewById(R.id.instructions_header);
        mInstructionsView = view.findViewById(R.id.instructions);
        mInstructionsTexView = (TextView) view.findViewById(R.id.instructions_textview);

        mWatchView = (Button) view.findViewById(R.id.watch);
        // The watch button opens Urls.INSTRUCTIONS_URL through an ACTION_VIEW intent.
        mWatchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Urls.INSTRUCTIONS_URL));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because the callbacks need the bound views
        // and the activity's inflater and resources.
        setActionBarTitle(mTitle);
        loadContent();
    }

    @Override
    protected void onTryAgainClick() {
        // Reruns the same fetch and parse after a failed load.
        loadContent();
    }

    /**
     * NetworkUtils.executeRequest drives four callbacks: onRequestStart shows the progress view,
     * onRequestExecute downloads and parses the page into an EventInfo, onRequestEnd renders it,
     * and onError shows the error view.
     */
    private void loadContent() {
        NetworkUtils.executeRequest(new RequestListener<EventInfo>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public void onError() {
                showErroMessage();
            }

            @Override
            public EventInfo onRequestExecute() throws IOException {
                Log.d("testing", "Getting from: " + mUrl);
                // Uses the shared user agent and timeout; an IOException here leaves
                // onRequestExecute, as its signature declares.
                Document doc = Jsoup.connect(mUrl)
                        .userAgent(NetworkUtils.USER_AGENT)
                        .timeout(NetworkUtils.TIMEOUT).get();

                // get score, if exists
                boolean isLive = false;
                String gameScore = "";
                // A span of class live in a right-aligned cell means a match in progress: its text
                // is the score and isLive later turns it red. Otherwise the first bold text in the
                // result table is used. If neither exists, the score stays empty.
                Element liveScore = doc.select("td[align=right] > span[class=live]").first();
                if (liveScore != null) {
                    isLive = true;
                    gameScore = liveScore.text();
                } else {
                    Element result = doc.select("td[valign=top] > table[cellpadding=12]").first();
                    if (result != null) {
                        Element b = result.select("td[valign=top] > b").first();
                        if (b != null) {
                            gameScore = b.text();
                        }
                    }
                }

                // get flags, if they exists
                Element lineup = doc.select("td[width=35%] > table[align=center]").first();
                String flag1 = "";
                String flag2 = "";
                // Flags are read only when the lineup holds at least two itemprop=image images,
                // taking the first and last src. With a single image both strings stay empty.
                if (lineup != null) {
                    Elements imgs = lineup.select("img[itemprop=image]");
                    if (imgs.size() > 1) {
                        flag1 = imgs.first().attr("src");
                        flag2 = imgs.last().attr("src");
                    }
                }

                // get live for event
                String liveForEventTitle = "";
                List<LastGameInfo> liveForEvent = new ArrayList<>();
                // liveforeventspan stays null when the block is missing, so the following check
                // skips the whole section in that case too.
                Element liveforevent = doc.select("div[id=liveforevent_block]").first();
                Element liveforeventspan = null;
                if (liveforevent != null) {
                    liveforeventspan = liveforevent.select("span[class=date]").first();
                }
                // The bold text of the date span becomes the section title, and the rows come from
                // the last table inside the block.
                if (liveforeventspan != null) {
                    liveForEventTitle = liveforeventspan.select("b").first().text();
                    Element table = liveforevent.select("table").last();
                    Elements trs = table.select("tr");
                    // Starting at 1 skips the first row. Only rows with exactly five cells are
                    // kept: children 0 to 3 give date, team1, score and team2, and the first
                    // link's href, or an empty string, is the match URL. For example, cells date,
                    // A, 2-1, B plus a fifth cell give LastGameInfo(date, A, B, 2-1, url), with
                    // score passed after both teams.
                    for (int i = 1; i < trs.size(); i++) {
                        Element tr = trs.get(i);
                        if (tr.select("td").size() == 5) {
                            Log.d("testing", "TR: " + tr.html());
                            String date = tr.child(0).text();
                            String team1 = tr.child(1).text();
                            String score = tr.child(2).text();
                            String team2 = tr.child(3).text();

                            String url = "";
                            Element a = tr.select("a").first();
                            if (a != null) {
                                url = a.attr("href");
                            }
                            liveForEvent.add(new LastGameInfo(date, team1, team2, score, url));
                        }
                    }
                }

                // get main tables
                Elements mainTables = doc.select("td[width=35%] > table[cellpadding=0]");
                // Standings and recent results are both read from this list: the cellpadding=0
                // tables under 35%-wide cells, narrowed to matches with width=95%.
                Elements gamesTables = mainTables.select("table[width=95%]");

                // get games
                List<GameInfo> gamesInfo = new ArrayList<>();
                String gamesTitle = "";
                Elements titles = mainTables.select("span[class=date]");
                // Worked cases: with three date spans and an ltdiv block, titles.get(2) is used.
                // With two spans and an ltdiv, index 2 is out of range and the title stays empty.
                // With one span, no title is read at all.
                if (titles.size() > 1) {
                    Element ltdiv = doc.select("td[width=35%] > div[id=ltdiv]").first();
                    int index;
                    if (ltdiv != null) {
                        index = 2;
                    } else {
                        index = 1;
                    }
                    // The title comes from the second date span, or from the third when the ltdiv
                    // block is present. Without that span, it stays empty.
                    if (index < titles.size()) {
                        gamesTitle = titles.get(index).select("b").first().text().trim();
                    }
                }
                Log.d("testing", mTitle + ": " + gamesTables.size());
                // The first 95%-wide table holds the standings; with none, gamesInfo stays empty.
                Element gamesTable = gamesTables.first();
                if (gamesTable != null) {
                    Elements trs = gamesTable.select("tr");

                    // The first row is skipped, and only eight-cell rows count: children 1 to 7
                    // map to team, pl, w, d, l, gls and pts. Child 0 is not read, because
                    // initGamesTable numbers rows from i + 1 itself.
                    for (int i = 1; i < trs.size(); i++) {
                        Element tr = trs.get(i);
                        if (tr.select("td").size() == 8) {
                            String team = tr.child(1).text();
                            String pl = tr.child(2).text();
                            String w = tr.child(3).text();
                            String d = tr.child(4).text();
                            String l = tr.child(5).text();
                            String gls = tr.child(6).text();
                            String pts = tr.child(7).text();

                            gamesInfo.add(new GameInfo(team, pl, w, d, l, gls, pts));
                        }
                    }
                }

                // get last games
                List<LastGameInfo> lastGamesInfo = new ArrayList<>();
                Element lastGamesTable;
                // With two or more 95%-wide tables the last one holds recent results. With only
                // one, the standings table is scanned again, but only rows that carry a title
                // attribute and have five cells count, so eight-cell standings rows are not mixed
                // in.
                if (gamesTables.size() > 1) {
                    lastGamesTable = gamesTables.last();
                } else {
                    lastGamesTable = gamesTables.first();
                }
                if (lastGamesTable != null) {
                    Elements trs = lastGamesTable.select("tr[title]");
                    for (Element tr : trs) {
                        if (tr.select("td").size() == 5) {
                            String date = tr.child(0).text();
                            String team1 = tr.child(1).text();
                            String score = tr.child(2).text();
                            String team2 = tr.child(3).text();

                            String url = "";
                            Element a = tr.select("a").first();
                            if (a != null) {
                                url = a.attr("href");
                            }
                            lastGamesInfo.add(new LastGameInfo(date, team1, team2, score, url));
                        }
                    }
                }

                // get links
                List<StreamLink> links = new ArrayList<>();
                Element linksBlock = doc.select("div[id=links_block]").first();
                if (linksBlock != null) {
                    // Candidate rows are those holding a td of width 5. A row is used only when it
                    // has exactly five child cells, and the onclick text of the first link in its
                    // width-30 cell decides which branch builds the URI.
                    Elements trs = linksBlock.select("tr:has(td[width=5])");
                    for (Element tr : trs) {
                        if (tr.children().size() == 5) {
                            Element a = tr.select("td[width=30]").select("a").first();
                            String onclick = a.attr("onclick");
                            if (onclick.contains("acestream")) {
                                String start = onclick.substring(29);
                                Log.d("testing", "Start: " + start);
                                int index = start.indexOf("'");
                                String id = start.substring(0, index);
                                String url = "acestream://" + id;

                                // Title is the first nobr text. Language is the first date span's
                                // text, or empty when absent. Each branch repeats this pattern.
                                String title = tr.select("nobr").first().text();
                                String language = "";
                                Element date = tr.select("span[class=date]").first();
                                if (date != null) {
                                    language = date.text();
                                }
                                links.add(new StreamLink(title, language, url));
                            } else if (onclick.contains("sopcast")) {
                                String start = onclick.substring(27);
                                int index = start.indexOf("'");
                                String id = start.substring(0, index);
                                String originalUrl = a.attr("href");
                                index = originalUrl.indexOf("broker.sopcast");
                                int lastIndex = originalUrl.indexOf("&lang");
                                String base = originalUrl.substring(index, lastIndex);
                                String url = "sop://" + base + "/" + id;
                                Log.d("testing", "Sop url: " + url);

                                String title = tr.select("nobr").first().text();
                                String language = "";
                                Element date = tr.select("span[class=date]").first();
                                if (date != null) {
                                    language = date.text();
                                }
                                links.add(new StreamLink(title, language, url));
                            } else if (onclick.contains("youtube")) {
                                // The href is kept unchanged. Rows whose onclick matches none of
                                // the three words are left out of the list.
                                String url = a.attr("href");
                                String title = tr.select("nobr").first().text();
                                String language = "";
                                Element date = tr.select("span[class=date]").first();
                                if (date != null) {
                                    language = date.text();
                                }
                                links.add(new StreamLink(title, language, url));
                            }
                        }
                    }
                }

                // Every section is passed in, with missing ones as empty strings or lists, so
                // onRequestEnd can decide visibility section by section.
                EventInfo eventInfo = new EventInfo(liveForEventTitle, liveForEvent, gamesTitle, gamesInfo, lastGamesInfo);
                eventInfo.setFlag1(flag1);
                eventInfo.setFlag2(flag2);
                eventInfo.setLive(isLive);
                eventInfo.setScore(gameScore);
                eventInfo.setLinks(links);
                return eventInfo;
            }

            @Override
            public void onRequestEnd(EventInfo result) {
                // Rendering is skipped if the fragment was detached or lost its activity while the
                // request ran, since the view, resource and inflater calls below need both.
                if (isActivityAvailable() && isAdded()) {
                    // A null result shows no_data with the flag set to true; a non-null result
                    // with no data passes false instead.
                    if (result != null) {
                        // setup flags
                        if (result.hasFlags()) {
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.displayImage(result.getFlag1(), mFlag1View);
                            imageLoader.displayImage(result.getFlag2(), mFlag2View);
                            mFlagsView.setVisibility(View.VISIBLE);
                        } else {
                            mFlagsView.setVisibility(View.GONE);
                        }

                        // setup score
                        mScoreView.setText(result.getScore());
                        // Live scores use red_2; finished or empty scores use black.
                        mScoreView.setTextColor(result.isLive() ? getResources().getColor(R.color.red_2) : Color.BLACK);

                        // links
                        boolean hasLinks = false;
                        // Links are built only when MyUtils.isConfigurationValid() holds.
                        // Otherwise hasLinks stays false and the link and instruction views are
                        // not filled.
                        if (MyUtils.isConfigurationValid()) {
                            hasLinks = initLinks(result.getLinks());
                        }
                        boolean hasEventTable = initLiveForEventTable(result.getLiveForEventTitle(),
                                result.getLiveForEvent());
                        boolean hasGamesTable = initGamesTable(result.getGamesInfoTitle(), result.getGamesInfo());
                        boolean hasLastGamesTable = initLastGamesTable(result.getLastGamesInfo());

                        // Any one non-empty section hides the progress view; no_data appears only
                        // when all four are empty.
                        if (hasLinks || hasEventTable || hasGamesTable|| hasLastGamesTable) {
                            showProgress(false);
                        } else {
                            showErrorMessage(getString(R.string.no_data), false);
                        }
                    } else {
                        showErrorMessage(getString(R.string.no_data), true);
                    }
                }
            }
        });
    }

    /**
     * Adds one row per item and sets the title. It shows the section only when there is at least
     * one item, and the returned flag feeds the any-data check in onRequestEnd.
     */
    private boolean initLiveForEventTable(String title, List<LastGameInfo> items) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        LastGameInfo gameInfo = null;
        TableRow row = null;
        for (int i = 0; i < items.size(); i++) {
            gameInfo = items.get(i);

            // Rows are inflated without a parent and then added with addView, so the table
            // supplies their layout params.
            row = (TableRow) layoutInflater.inflate(R.layout.list_item_table_last_game, null, false);
            // false keeps the typeface the row layout defines for each cell.
            inflateAndConfigure(row, R.id.date, gameInfo.getDate(), false);
            inflateAndConfigure(row, R.id.team1, gameInfo.getTeam1(), false);
            inflateAndConfigure(row, R.id.score, gameInfo.getScore(), false);
            inflateAndConfigure(row, R.id.team2, gameInfo.getTeam2(), false);
            mLiveForEventTableView.addView(row);
        }

        boolean hasElements = items.size() > 0;
        mLiveForEventTitleView.setText(title);
        mLiveForEventView.setVisibility(hasElements ? View.VISIBLE : View.GONE);
        return hasElements;
    }

    /**
     * Builds the standings table. The returned flag is true when at least one GameInfo exists.
     */
    private boolean initGamesTable(String title, List<GameInfo> games) {
        boolean hasElements = games.size() > 0;

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        if (hasElements) {
            // With data present, one row from the same layout is attached directly to the table
            // before the numbered rows. It keeps the layout's own text, since it never passes
            // through inflateAndConfigure.
            layoutInflater.inflate(R.layout.list_item_table_game, mGamesTableView);
        }

        GameInfo gameInfo = null;
        TableRow row = null;
        for(int i = 0; i < games.size(); i++) {
            gameInfo = games.get(i);

            row = (TableRow)layoutInflater.inflate(R.layout.list_item_table_game, null, false);
            // Positions are counted from the list order, so the first row shows 1, not the skipped
            // child 0 from the page.
            inflateAndConfigure(row, R.id.index, String.valueOf(i + 1), false);
            TextView item = inflateAndConfigure(row, R.id.team, gameInfo.getTeam(), false);
            // A row is highlighted when the fragment title contains its team name; for example,
            // title "A - B" and team "B" turn that row red_2. An empty team name always matches,
            // because every string contains "".
            if (mTitle.contains(gameInfo.getTeam())) {
                item.setTextColor(getResources().getColor(R.color.red_2));
            }
            // true resets the numeric columns to a normal typeface, while pts keeps the layout's
            // style.
            inflateAndConfigure(row, R.id.pl, gameInfo.getPl(), true);
            inflateAndConfigure(row, R.id.w, gameInfo.getW(), true);
            inflateAndConfigure(row, R.id.d, gameInfo.getD(), true);
            inflateAndConfigure(row, R.id.l, gameInfo.getL(), true);
            inflateAndConfigure(row, R.id.gls, gameInfo.getGls(), true);
            inflateAndConfigure(row, R.id.pts, gameInfo.getPts(), false);
            mGamesTableView.addView(row);
        }

        mGamesTitleView.setText(title);
        mGamesView.setVisibility(hasElements ? View.VISIBLE : View.GONE);
        return hasElements;
    }

    /**
     * Fills recent results the same way as the live-for-event table, but sets no title.
     */
    private boolean initLastGamesTable(List<LastGameInfo> lastGames) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        LastGameInfo gameInfo = null;
        TableRow row = null;
        for(int i = 0; i < lastGames.size(); i++) {
            gameInfo = lastGames.get(i);

            row = (TableRow)layoutInflater.inflate(R.layout.list_item_table_last_game, null, false);
            inflateAndConfigure(row, R.id.date, gameInfo.getDate(), false);
            inflateAndConfigure(row, R.id.team1, gameInfo.getTeam1(), false);
            inflateAndConfigure(row, R.id.score, gameInfo.getScore(), false);
            inflateAndConfigure(row, R.id.team2, gameInfo.getTeam2(), false);
            mLastGamesTableView.addView(row);
        }

        boolean hasElements = lastGames.size() > 0;
        mLastGamesView.setVisibility(hasElements ? View.VISIBLE : View.GONE);
        return hasElements;
    }

    /**
     * Adds one clickable TextView per link, with dividers between them. It returns whether any
     * link was added, and sets up the links header and instructions only in that case.
     */
    private boolean initLinks(List<StreamLink> items) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        for(int i = 0; i < items.size(); i++) {
            final StreamLink link = items.get(i);

            // Passing mLinksView with attachToRoot false gives the view that parent's layout
            // params; it is attached by the explicit addView below.
            TextView textView = (TextView)layoutInflater.inflate(R.layout.list_item_ace_channel, mLinksView, false);
            // A non-empty language is appended in brackets, so title "Main" with language "EN"
            // shows "Main [EN]". An empty language adds nothing.
            String languageSuffix = link.getLanguage().length() > 0 ? " [" + link.getLanguage() + "]" : "";
            textView.setText(link.getTitle() + languageSuffix);
            textView.setBackgroundResource(R.drawable.list_item_selector);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Web links need a second fetch to find the player frame. Other links are
                    // opened directly by URI.
                    if (link.isWeb()) {
                        getVideoUrl(link.getTitle(), link.getUrl());
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link.getUrl()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            if (link.isAcestream()) {
                                DialogUtils.showAceAlertDialog(getActivity());
                            } else if (link.isSopcast()) {
                                DialogUtils.showSopcastAlertDialog(getActivity());
                            }
                        }
                    }
                }
            });
            mLinksView.addView(textView);

            // Dividers go only between items, so n links get n - 1 dividers.
            if (i < items.size() - 1) {
                layoutInflater.inflate(R.layout.layout_divider, mLinksView);
            }
        }
        boolean hasElements = items.size() > 0;
        mMainLinksView.setVisibility(hasElements ? View.VISIBLE : View.GONE);

        if (hasElements) {
            initHeader(mLinksHeaderView, mLinksView);
            initInstructions();
        }
        return hasElements;
    }

    /**
     * Formats the instructions string with three inserted values and makes each of them clickable
     * in the result.
     */
    private void initInstructions() {
        initHeader(mInstructionsHeaderView, mInstructionsView);

        String sopcast = getString(R.string.sopcast);
        String acestream = getString(R.string.acestream);
        final String email = getString(R.string.email);
        String content = getString(R.string.instructions_2);
        String finalContent = String.format(content, sopcast, acestream, email);

        // Each span covers the first occurrence of the inserted string in the formatted text, from
        // indexOf up to indexOf plus its length.
        int sopcastFirstIndex = finalContent.indexOf(sopcast);
        int sopcastLastIndex = sopcastFirstIndex + sopcast.length();

        SpannableString spannableString = new SpannableString(finalContent);
        // Opens a fixed address with ACTION_VIEW.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://downloads.example/sports/sopcast.apk"));
                startActivity(intent);
            }
        }, sopcastFirstIndex, sopcastLastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int aceFirstIndex = finalContent.indexOf(acestream);
        final int aceLastIndex = aceFirstIndex + acestream.length();

        // Opens a second fixed address with ACTION_VIEW.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://downloads.example/sports/aceplayer.apk"));
                startActivity(intent);
            }
        }, aceFirstIndex, aceLastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int emailFirstIndex = finalContent.indexOf(email);
        int emailLastIndex = emailFirstIndex + email.length();
        // Starts a send intent addressed to the email string. The message/rfc822 type and the
        // chooser let the user pick a mail app.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Email"));
            }
        }, emailFirstIndex, emailLastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mInstructionsTexView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
        // would not react to touch.
        mInstructionsTexView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the plus icon up front. Each click reads the content's current visibility, flips it
     * between VISIBLE and GONE, and shows minus exactly when the content ends up visible.
     */
    private void initHeader(final TextView headerView, final View contentView) {
        final Drawable plusDrawable = getResources().getDrawable(R.drawable.ic_plus);
        final Drawable minusDrawable = getResources().getDrawable(R.drawable.ic_minus);
        headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, plusDrawable, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVisible = contentView.getVisibility() == View.VISIBLE;
                isVisible = !isVisible;
                contentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, isVisible ? minusDrawable : plusDrawable, null);
            }
        });
    }

    /**
     * Looks up a TextView inside an already inflated row and sets its trimmed content, so content
     * must not be null. It returns the view so callers can recolor it, and toNormalStyle resets
     * the typeface to NORMAL.
     */
    private TextView inflateAndConfigure(View parent, int itemId, String content, boolean toNormalStyle) {
        TextView item = (TextView)parent.findViewById(itemId);
        item.setText(content.trim());
        if (toNormalStyle) {
            item.setTypeface(null, Typeface.NORMAL);
        }
        return item;
    }
    /**
     * Shows a progress dialog, fetches the link's page with a body size limit, and returns the src
     * of the first iframe found. onRequestEnd then asks through a dialog before leaving for that
     * player URL.
     */
    private void getVideoUrl(final String title, final String url)  {
        final ProgressDialog dlg = new ProgressDialog(getActivity());
        dlg.setMessage(getString(R.string.loading));
        NetworkUtils.executeRequest(new RequestListener<String>() {

            @Override
            public void onRequestStart() {
                dlg.show();
            }

            @Override
            public void onError() {
                // The dialog is dismissed only while the fragment is still attached, but the error
                // toast is shown in every case.
                if (isActivityAvailable() && isAdded() && dlg.isShowing()) {
                    dlg.dismiss();
                }
                showToast(R.string.unexpected_error);
            }

            @Override
            public String onRequestExecute() throws IOException {
                Document doc = Jsoup.connect(url).userAgent(NetworkUtils.USER_AGENT).maxBodySize(NetworkUtils.MAX_BODY_SIZE).timeout(NetworkUtils.TIMEOUT).get();
                Log.d("testing", "EventInfo url: " + url);
                Elements result = doc.select("div[id=wbplr]");
                // The wbplr div is tried first, then a white, centered cell. The first iframe
                // inside either one gives the result, and null means neither held an iframe.
                if (result.size() == 0) {
                    result = doc.select("td[bgcolor=#ffffff][align=center]");
                }

                if (result.size() > 0) {
                    Element iframe = result.select("iframe").first();
                    if (iframe != null) {
                        return iframe.attr("src");
                    }
                }
                return null;
            }

            @Override
            public void onRequestEnd(String result) {
                Log.d("testing", "Result: " + result);
                if (isActivityAvailable() && isAdded()) {
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    if (result != null) {
                        String playerUrl = result.startsWith("//") ? "http:" + result : result;
                        DialogUtils.showLeavingAlertDialog(getActivity(), title, playerUrl);
                    } else {
                        showToast(R.string.unexpected_error);
                    }
                }
            }
        });
    }
}
