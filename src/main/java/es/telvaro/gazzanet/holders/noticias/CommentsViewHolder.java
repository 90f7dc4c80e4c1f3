/*
 * Renders the comments section of a news item inside a recycler list and lets a logged-in user
 * post comments and replies. onBind resets the section to a single comment button, then loads the
 * comment list as a JSON array and rebuilds its rows, indenting replies and placing them after
 * their parent. Tapping the button either opens the comment box or shows a login prompt, depending
 * on the session at tap time. The comment box and each per-row reply box go through sendComment,
 * which posts the text and, on success, clears the field and closes a reply box. The host is told
 * the comment count and asked to open login through OnCommentListener.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsViewHolder extends UEViewHolder {

    public CommentsViewHolder(View itemView) {
        super(itemView);

        init(itemView);
    }

    /**
     * Host callbacks: updateNumComments receives the length of the loaded array, replies included,
     * and goToLogin fires when a user who is not logged in taps the login prompt.
     */
    public interface OnCommentListener {
        void updateNumComments(int numComments);
        void goToLogin();
    }

    /**
     * mCommentButton starts visible, and a tap swaps it for either mCommentareLayout (logged in)
     * or mAccediPerCommentare (not logged in), with mSeparator shown in both cases.
     */
    private View mCommentareLayout;
    private View mSeparator;
    private View mAccediPerCommentare;
    private View mCommentButton;

    /**
     * Input for top-level comments; it is emptied after a successful send and in recycleHolder.
     */
    private EditText mCommentaEditText;

    private View mCommentaSendButton;

    /**
     * Receives one inflated row per comment, in the order built by onBind.
     */
    private ViewGroup mLayoutListComments;
    private TextView mNumComments;

    /**
     * The casts require these ids to be an EditText, a ViewGroup and a TextView in the inflated
     * layout.
     */
    protected void init(View itemView) {
        mSeparator = itemView.findViewById(R.id.separator_view);
        mCommentareLayout = itemView.findViewById(R.id.commentare_layout);
        mCommentButton = itemView.findViewById(R.id.commenta_btn);
        mAccediPerCommentare = itemView.findViewById(R.id.accedi_per_commentare);
        mCommentaEditText = (EditText) itemView.findViewById(R.id.commenta_et);
        mCommentaSendButton = itemView.findViewById(R.id.comment_send_btn);
        mLayoutListComments = (ViewGroup) itemView.findViewById(R.id.commenti_layout);
        mNumComments = (TextView) itemView.findViewById(R.id.num_comments);
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches the row itself.
     */
    public static CommentsViewHolder onCreate(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticia_detail_commenti, viewGroup, false);
        return new CommentsViewHolder(v);
    }

    public void onBind(final NoticiaItem noticiaItem, final MenuItem menuItem, final OnCommentListener listener) {
        // A reused holder may still show an expanded box from an earlier bind, so every part goes
        // back to the collapsed state first.
        mSeparator.setVisibility(View.GONE);
        mCommentareLayout.setVisibility(View.GONE);
        mAccediPerCommentare.setVisibility(View.GONE);
        mCommentButton.setVisibility(View.VISIBLE);
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs on every tap, before the session check, and sends an empty
                // analytics id when menuItem is null.
                UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker){
                    String idAnalitica = "";
                    if (menuItem != null){
                        idAnalitica = menuItem.getIdAnalitica();
                    }
                    ((GazzanetOmnitureTracker)omnitureTracker).trackCommenti(getContext(), idAnalitica, noticiaItem);
                }

                // The session is checked when the button is tapped, not at bind time, so a login
                // made after binding is picked up on the next tap.
                if(SessionData.isLoged(getContext())){
                    mCommentButton.setVisibility(View.GONE);
                    mSeparator.setVisibility(View.VISIBLE);
                    mCommentareLayout.setVisibility(View.VISIBLE);
                    // Passing a null toggle and a null parent id makes sendComment post a
                    // top-level comment with parent "0".
                    mCommentaSendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(noticiaItem, menuItem, mCommentaEditText, null, null);
                        }
                    });
                }else{
                    mCommentButton.setVisibility(View.GONE);
                    mSeparator.setVisibility(View.VISIBLE);
                    mAccediPerCommentare.setVisibility(View.VISIBLE);
                    mAccediPerCommentare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.goToLogin();
                        }
                    });
                }
            }
        });

        // If no URL can be built, or there is no list container or context, loading is skipped
        // entirely.
        String urlJsonCommenti = Utils.generateJsonCommenti(noticiaItem.getId(), noticiaItem.getSectionId());
        if (!TextUtils.isEmpty(urlJsonCommenti) && mLayoutListComments != null && getContext() != null) {
            // Clears old rows before the async load so that rebinding does not stack a second copy
            // of the list.
            mLayoutListComments.removeAllViews();

            // Connection errors are ignored, so the section keeps only its button and whatever the
            // counter already shows.
            Connections.getJsonAsyncFromURLConnection(getContext(), urlJsonCommenti, "UTF-8", CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                @Override
                public void onConnectionSuccess(String json) {
                    try {
                        JSONArray commentsArray = new JSONArray(json);
                        // An empty array leaves the counter text and the listener untouched.
                        if (commentsArray.length() > 0) {
                            // The count includes replies: 3 top-level comments plus 2 replies show
                            // 5.
                            mNumComments.setText(getContext().getString(R.string.commenti_num, String.valueOf(commentsArray.length())));

                            if (listener != null)
                                listener.updateNumComments(commentsArray.length());

                            // listView and listViewId hold top-level rows and their ids in arrival
                            // order; listSubView, listSubViewId and listParent hold replies as
                            // index-aligned triples.
                            List<View> listView = new ArrayList<>();
                            List<String> listViewId = new ArrayList<>();
                            List<View> listSubView = new ArrayList<>();
                            List<String> listSubViewId = new ArrayList<>();
                            List<String> listParent = new ArrayList<>();
                            for (int i = 0; i < commentsArray.length(); i++) {
                                final JSONObject commentJsonElement = commentsArray.optJSONObject(i);
                                final String commentId = commentJsonElement.optString("comment_ID", "");
                                String commentAuthor = commentJsonElement.optString("comment_author", "");
                                String commentDate = commentJsonElement.optString("comment_date", "");
                                String commentParent = commentJsonElement.optString("comment_parent", "");

                                View commentView = View.inflate(getContext(), R.layout.noticia_detail_commenti_cell_item, null);
                                // Stays false when the date cannot be parsed, so such dates go
                                // through the format that includes the year.
                                boolean year_comment_is_current_year = false;
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALIAN);
                                    Date date = simpleDateFormat.parse(commentDate);
                                    // One Calendar first yields the current year, then is moved to
                                    // the comment date to read that year for comparison.
                                    Calendar mCalenderCurrentDate = Calendar.getInstance();
                                    int year = mCalenderCurrentDate.get(Calendar.YEAR);

                                    mCalenderCurrentDate.setTime(date);

                                    int year_comment = mCalenderCurrentDate.get(Calendar.YEAR);
                                    if (year_comment == year) {
                                        year_comment_is_current_year = true;
                                    } else {
                                        year_comment_is_current_year = false;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The year is only shown for comments from previous years
                                if (year_comment_is_current_year) {
                                    commentDate = Utils.getDateString(commentDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM, HH:mm", Locale.ITALIAN);
                                } else {
                                    commentDate = Utils.getDateString(commentDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy, HH:mm", Locale.ITALIAN);
                                }

                                // The " - " separator is added only when there is a date, so the
                                // date line does not start with a bare dash.
                                if(!TextUtils.isEmpty(commentDate)){
                                    commentDate = " - "+commentDate;
                                }

                                setText(commentAuthor, (TextView) commentView.findViewById(R.id.commenti_title));
                                setText(commentDate, (TextView) commentView.findViewById(R.id.commenti_date));
                                TextView commentTxt = (TextView) commentView.findViewById(R.id.commenti_texto);
                                // Comment bodies are HTML and are rendered as styled text.
                                commentTxt.setText(Html.fromHtml(commentJsonElement.optString("comment_content", "")));

                                // Each row's reply box starts hidden and opens only through that
                                // row's reply toggle.
                                final View respondiLayout = commentView.findViewById(R.id.respondi_layout);
                                respondiLayout.setVisibility(View.GONE);

                                final View respondiBut = commentView.findViewById(R.id.commenti_respondi_btn);
                                // Only top-level comments (parent "0") get a reply toggle; replies
                                // show none.
                                if(!TextUtils.equals("0", commentParent)){
                                    respondiBut.setVisibility(View.GONE);
                                }else{
                                    respondiBut.setVisibility(View.VISIBLE);
                                    respondiBut.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(respondiLayout.getVisibility() == View.VISIBLE){
                                                respondiLayout.setVisibility(View.GONE);
                                            }else{
                                                respondiLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }

                                final EditText respondiEt = (EditText) commentView.findViewById(R.id.respondi_et);
                                final View respondiSendBtn = commentView.findViewById(R.id.respondi_send_btn);
                                // A send handler is attached to every row. It passes this row's
                                // toggle and its comment id, so the reply is posted under this
                                // comment and the box closes on success.
                                respondiSendBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendComment(noticiaItem, menuItem, respondiEt, respondiBut, commentId);
                                    }
                                });

                                // Replies are indented by 30 pixels of left padding and set aside
                                // with their parent ids to be placed after all rows are built.
                                if(!TextUtils.equals("0", commentParent)){
                                    commentView.setPadding(30, 0, 0, 0);
                                    listSubView.add(commentView);
                                    listSubViewId.add(commentId);
                                    listParent.add(commentParent);
                                }else {
                                    listViewId.add(commentId);
                                    listView.add(commentView);
                                }
                            }

                            // Place each reply right after its parent comment
                            int index = 0;
                            // Example: top-level ids [A, B] with replies r1 then r2, both to A. r1
                            // goes in at index 1, giving [A, r1, B]. r2 also goes in at index 1,
                            // giving [A, r2, r1, B], so later replies sit closer to the parent.
                            final Iterator<String> parentIterator = listParent.iterator();
                            while (parentIterator.hasNext()){
                                String parentId = parentIterator.next();
                                int indexOfListView = listViewId.indexOf(parentId);
                                // A reply whose parent id is not found in listViewId is not added
                                // to the list.
                                if(indexOfListView != -1){
                                    indexOfListView += 1;
                                    // When the parent is the last entry, the reply is appended
                                    // instead of inserted.
                                    if(indexOfListView < listViewId.size()){
                                        listView.add(indexOfListView, listSubView.get(index));
                                        // Reply ids are inserted alongside their views, so the two
                                        // lists stay aligned. A reply whose parent is an already
                                        // placed reply lands right after that reply.
                                        listViewId.add(indexOfListView, listSubViewId.get(index));
                                    }else{
                                        listView.add(listSubView.get(index));
                                        listViewId.add(listSubViewId.get(index));
                                    }
                                }

                                index++;
                            }


                            // Rows are attached only after ordering is complete.
                            for(View view : listView){
                                mLayoutListComments.addView(view);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionError(int errorCode) {

                }
            });
        }
    }

    /**
     * Reply boxes live inside the removed rows, so clearing the container also drops their state.
     */
    @Override
    public void recycleHolder() {
        mCommentaEditText.setText("");
        mLayoutListComments.removeAllViews();
    }

    /**
     * Empty text hides the view rather than leaving a blank line; non-empty text makes it visible
     * again.
     */
    private void setText(String text, TextView textView){
        if(TextUtils.isEmpty(text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * commentEt is whichever field was typed in. respondiSendBtn, despite its name, receives the
     * row's reply toggle, or null for top-level comments.
     */
    public void sendComment(final NoticiaItem noticiaItem, final MenuItem menuItem, final EditText commentEt, final View respondiSendBtn, final String idCommentParent) {
        final String commentText = commentEt.getText().toString();
        // Text under 3 characters, such as "ok", is rejected locally with the not-sent alert and
        // no request.
        if (commentText.length() < 3) {
            Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
            return;
        }
        final Call<ResponseBody> call;
        // A null or empty parent id is sent as "0", the same value onBind uses to mark top-level
        // comments.
        if(!TextUtils.isEmpty(idCommentParent)){
            call = ApiUtils.getGazzanetActionService().gazzanetAction(true, "sendcomment", noticiaItem.getId(), noticiaItem.getSectionId(), SessionData.getUserId(getContext()),
                    commentText, SessionData.getUserEmail(getContext()), idCommentParent);
        }else{
            call = ApiUtils.getGazzanetActionService().gazzanetAction(true, "sendcomment", noticiaItem.getId(), noticiaItem.getSectionId(), SessionData.getUserId(getContext()),
                    commentText, SessionData.getUserEmail(getContext()), "0");
        }

        // The result arrives asynchronously, so the holder may already have been rebound to
        // another item when these callbacks run.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // Clears only the field that was sent from, leaving any other comment or reply
                    // box untouched.
                    commentEt.setText("");
                    if(respondiSendBtn != null) {
                        // After a reply is sent, the reply field is cleared and the reply toggle is
                        // clicked, which closes the reply box.
                        respondiSendBtn.performClick();
                    }
                    Utils.createAlert(getContext(), R.string.commenti_sent).show();

                    // The send is tracked only after a successful response, unlike the tap
                    // tracking in onBind.
                    UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                    if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker){
                        String idAnalitica = "";
                        if (menuItem != null){
                            idAnalitica = menuItem.getIdAnalitica();
                        }
                        ((GazzanetOmnitureTracker)omnitureTracker).trackSendCommenti(getContext(), idAnalitica, noticiaItem);
                    }
                }else{
                    // A non-successful HTTP response shows the same alert as text that is too
                    // short.
                    Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures show the same not-sent alert as a rejected
                // response.
                Utils.createAlert(getContext(), R.string.commenti_not_sent).show();
            }
        });
    }
}
