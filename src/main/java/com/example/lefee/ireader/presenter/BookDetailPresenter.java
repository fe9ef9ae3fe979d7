/*
 * Acts as the presenter for a book-detail screen. It turns view requests into calls on
 * RemoteRepository and hands each result or failure back to the view through its callbacks, in
 * most cases on the Android main thread. Nearly every request body is a JSON object with the same
 * shared fields: ver, client_source, an optional os object and an md5 value computed from a few of
 * the request's own fields. refreshBookDetail must run first, because it stores the book id and
 * user id that getParam and getParamRecommend read later. Every subscription is registered through
 * addDisposable so the base presenter can dispose of it.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.BookDetailBean;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.ReadTime;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.BookDetailContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailPresenter extends RxPresenter<BookDetailContract.View>
        implements BookDetailContract.Presenter {

    private static final String TAG = "BookDetailPresenter";

    /**
     * Set by refreshBookDetail. Read by getParam and getParamRecommend, and passed to loadCategory
     * once the detail request succeeds.
     */
    private String bookId;
    private String userID;
    /**
     * Remembers whether the current refresh also asked for book details. refreshRecommend's error
     * path checks it: only when no detail request was made does a failed recommendation load
     * report a null list to the view.
     */
    private boolean isgetBook;

    /**
     * 获取详情
     * * @param bookId
     *
     * @param refresh
     */
    @Override
    public void refreshBookDetail(String bookId, String userID, boolean refresh) {
        // The fields are assigned before either request starts, because getParam and
        // getParamRecommend build their bodies from these fields. The detail and recommendation
        // requests then run independently, and their results can arrive in either order.
        this.bookId = bookId;
        this.userID = userID;
        this.isgetBook = refresh;
        if (refresh) {
            refreshBook();
        }
        refreshRecommend();
    }

    /**
     * Delegates directly to refreshComment. Nothing here depends on the stored bookId or userID
     * fields.
     */
    @Override
    public void refreshBookHotComment(String _id, String userID) {
        //加载热门评论
        refreshComment(_id, userID);
    }


    /**
     * 添加到书架
     *
     * @param bean
     */
    @Override
    public void addToBookShelf(CollBookBean bean, String userID) {
        // 下载目录
        Disposable disposable = RemoteRepository.getInstance()
                .getBookChapters(bean.get_id(), userID)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable1 -> mView.waitToBookShelf())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookChapterBeans -> {
                    //存储到数据库
                    bean.setBookChapters(bookChapterBeans);
                    // The chapter list fetched for bean.get_id() is attached to the bean before
                    // saving, so the saved book carries its chapters.
                    BookRepository.getInstance()
                            .saveCollBookWithAsync(bean);
                    // The book is saved with its chapter list only after the request succeeds,
                    // and on failure nothing is stored.
                    mView.succeedToBookShelf();
                }, throwable -> {
                    // Any failure in the chapter request reaches only this branch. There, the view
                    // is told and the error is logged.
                    mView.errorToBookShelf();
                    LogUtils.e(throwable);
                });
        addDisposable(disposable);
    }

    /**
     * 回复书评
     *
     * @param _id
     * @param userId
     * @param tid
     * @param like
     */
    @Override
    public void sendReplyBookReviews(String _id, String userId, String tid, int like) {
        // The md5 value is computed from the concatenation of _id, userId, tid and like. For
        // example, ids "a", "u", "t" with like 1 give the string "aut1". A null id becomes the
        // text "null" in that string, while org.json's put with a null value leaves the key out of
        // the body.
        JSONObject param = new JSONObject();
        try {
            param.put("ver", "1.6.4");
            param.put("client_source", 11);
            param.put("_id", _id);
            param.put("userId", userId);
            param.put("tid", tid);
            param.put("like", like);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                param.put("os", osParam);
            }
            // The leading empty string makes the whole expression string concatenation, so like is
            // appended as digits rather than added as a number.
            String md5Param = MD5Utils.MD5Param("" + _id + userId + tid + like);
            param.put("md5", md5Param);
        } catch (JSONException e) {
            // After a JSONException the request is still sent, carrying whatever keys were put
            // before the failure.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                param.toString());

        Disposable disposable = RemoteRepository.getInstance()
                .sendReplyBookReviews(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(replyBookReviewBean -> {
                    // Failures are only logged, so the view gets no callback when the reply
                    // request fails.
                    mView.finishReplyBookReviews(replyBookReviewBean);
                }, throwable -> {
                    LogUtils.e(throwable);
                });

        addDisposable(disposable);
    }

    /**
     * 通过名字搜索相关书
     *
     * @param userId
     * @param param
     */
    @Override
    public void searchBook(String userId, String param) {
        // Runs a search with type fixed at 1. Unlike the other signed bodies, the md5 here covers
        // only the query text, not userId.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ver", "1.6.4");
            obj.put("client_source", 11);
            obj.put("query", param);
            obj.put("userId", userId);
            obj.put("type", 1);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                obj.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param(param);
            obj.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                obj.toString());

        // Threading for this call comes from RxUtils.toSimpleSingle rather than from explicit
        // subscribeOn and observeOn calls.
        Disposable disposable = RemoteRepository.getInstance()
                .getSearchBooks(requestBody)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(searchBookBeans -> {
                    mView.finishBooks(searchBookBeans);
                }, throwable -> {
                    LogUtils.e(throwable);
                });

        addDisposable(disposable);
    }

    /**
     * 上传数据点
     *
     * @param _id
     * @param userId
     */
    @Override
    public void sendDataCount(String _id, String userId, int type) {
        // Reports a data point and ignores the response. Both the success handler and the error
        // path leave the view untouched.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ver", "1.6.4");
            obj.put("client_source", 11);
            obj.put("_id", _id);
            obj.put("userId", userId);
            obj.put("type", type);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                obj.put("os", osParam);
            }
            // The signed string is _id + userId + type. For example, "b1" + "u2" + 3 gives
            // "b1u23".
            String md5Param = MD5Utils.MD5Param("" + _id + userId + type);
            obj.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                obj.toString());

        Disposable disposable = RemoteRepository.getInstance()
                .sendDataCount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {

                }, throwable -> {
                    LogUtils.e(throwable);
                });

        addDisposable(disposable);
    }

    /**
     * 书圈
     *
     * @param _id
     * @param userId
     * @param like
     */
    @Override
    public void sendBookCircle(String _id, String userId, int like) {
        // Uses the same sendDataCount endpoint as sendDataCount, sending like under the "type" key
        // and signing _id + userId + like.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ver", "1.6.4");
            obj.put("client_source", 11);
            obj.put("_id", _id);
            obj.put("userId", userId);
            obj.put("type", like);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                obj.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param("" + _id + userId + like);
            obj.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                obj.toString());

        Disposable disposable = RemoteRepository.getInstance()
                .sendDataCount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // A like value of 4 is reported to the view with true; every other value is
                    // reported with false.
                    if (like == 4) {
                        mView.finishBookCircle(baseBean, true);
                    } else {
                        mView.finishBookCircle(baseBean, false);
                    }
                }, throwable -> {
                    LogUtils.e(throwable);
                    // On failure the view still receives a callback, with a null bean and false,
                    // so it is always notified.
                    mView.finishBookCircle(null, false);
                });

        addDisposable(disposable);
    }

    /**
     * 获取书籍详情
     */
    private void refreshBook() {
        // Uses a SingleObserver so that the Disposable given in onSubscribe can be registered with
        // addDisposable.
        RemoteRepository.getInstance()
                .getBookDetail(getParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BookDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    // Chapter loading is started on every successful detail response. When
                    // isIs17k() is true, loadCategory returns without doing anything, and this
                    // branch skips finishRefresh and complete as well, so the view gets no
                    // callback from this path.
                    @Override
                    public void onSuccess(BookDetailBean bookDetailBean) {
                        //加载章节目录
                        loadCategory(bookId, userID, bookDetailBean.isIs17k(),bookDetailBean.getSource_bookid());

                        if (!bookDetailBean.isIs17k()){
                            if (mView != null) {
                                mView.finishRefresh(bookDetailBean);
                                mView.complete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }
                });
    }

    /**
     * 获取热门评论
     */
    private void refreshComment(String _id, String userId) {

        // Builds the hot-comment request body, signing _id + userId. It does not read the stored
        // bookId or userID fields.
        JSONObject param = new JSONObject();
        try {
            param.put("ver", "1.6.4");
            param.put("client_source", 11);
            param.put("_id", _id);
            param.put("userId", userId);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                param.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param("" + _id + userId);
            param.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                param.toString());

        Disposable disposable = RemoteRepository.getInstance()
                .getHotComments(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookReviewBeans -> {
                    // The view receives the hot comments only on success; failures are just
                    // logged.
                    mView.finishHotComment(bookReviewBeans);
                }, throwable -> {
                    LogUtils.e(throwable);
                });

        addDisposable(disposable);

    }

    /**
     * 获取推荐书籍
     */
    private void refreshRecommend() {
        // The request body comes from getParamRecommend, so the stored bookId and userID must
        // already be set.
        RemoteRepository.getInstance()
                .getDetailRecommendBookList(getParamRecommend())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<BookListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<BookListBean> bookListBeans) {
                        mView.finishRecommendBookList(bookListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a detail request was also issued (isgetBook true), a recommendation
                        // failure stays silent. Otherwise the view gets a null list, which marks
                        // the failure.
                        if (!isgetBook) {
                            mView.finishRecommendBookList(null);
                        }
                    }
                });
    }

    /**
     * Builds the detail request from the stored fields, under the key "userID", with md5 over
     * bookId + userID. A null field ends up as the text "null" inside the signed string.
     */
    public RequestBody getParam() {

        JSONObject param = new JSONObject();
        try {
            param.put("ver", "1.6.4");
            param.put("client_source", 11);
            param.put("_id", bookId);
            param.put("userID", userID);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                param.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param("" + bookId + userID);
            param.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"),
                param.toString());
    }

    /**
     * Same body as getParam, except that the md5 covers bookId alone. For example, book id "x9"
     * signs just "x9".
     */
    public RequestBody getParamRecommend() {

        JSONObject param = new JSONObject();
        try {
            param.put("ver", "1.6.4");
            param.put("client_source", 11);
            param.put("_id", bookId);
            param.put("userID", userID);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                param.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param("" + bookId);
            param.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"),
                param.toString());
    }


    /**
     * Does nothing when is17k is true, so in that case the view receives no finishCategory
     * callback. The source_bookid argument is not read here.
     */
    @Override
    public void loadCategory(String bookId, String userId, boolean is17k,String source_bookid) {
        // 网络加载数据
        if (!is17k) {
            // doOnSuccess changes each chapter before the view sees it. The id is derived by
            // MD5Utils.strToMd5By16 from the chapter link, and bookId is set to this method's
            // argument. An empty list goes through the loop unchanged and reaches the view as an
            // empty list.
            Disposable disposable = RemoteRepository.getInstance()
                    .getBookChapters(bookId, userId)
                    .doOnSuccess(new Consumer<List<BookChapterBean>>() {
                        @Override
                        public void accept(List<BookChapterBean> list) throws Exception {
                            for (BookChapterBean bean : list) {
                                bean.setId(MD5Utils.strToMd5By16(bean.getLink()));
                                bean.setBookId(bookId); //设置所属书籍，便于存储
                            }
                        }
                    })
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(bookChapterBeen -> {
                        if (mView != null) {
                            mView.finishCategory(bookChapterBeen);
                        }
                    }, throwable -> {
                        LogUtils.e(throwable);
                        if (mView != null) {
                            // On failure the view receives null, so it can tell a failed load
                            // apart from an empty chapter list.
                            mView.finishCategory(null);
                        }
                    });
            addDisposable(disposable);
        }
    }

    @Override
    public void sedReadTime(String userId, ArrayList<ReadTime> durationRead, int allDuration, boolean isPrivate) {
        // Uploads reading time. The md5 covers userId followed by allDuration; for example, user
        // "u1" with 300 gives "u1300".
        JSONObject param = new JSONObject();
        try {
            param.put("ver", "1.6.4");
            param.put("client_source", 11);
            param.put("userId", userId);
            // The durations key is added only for a non-null, non-empty list. Gson serialises the
            // list, and the result is parsed into a JSONArray so that it nests as an array rather
            // than as a quoted string.
            if (null != durationRead && durationRead.size() > 0) {
                Gson gson = new Gson();
                String durationsJson = gson.toJson(durationRead);
                param.put("durations", new JSONArray(durationsJson));
            }
            param.put("all_duration", allDuration);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                param.put("os", osParam);
            }
            String md5Param = MD5Utils.MD5Param("" + userId + String.valueOf(allDuration));
            param.put("md5", md5Param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                param.toString());

        Disposable disposable = RemoteRepository.getInstance()
                .getReadTime(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readTimePackage -> {
                    // On success the view receives the server's all_duration value instead of the
                    // allDuration that was sent.
                    mView.finishReadTime(readTimePackage.getAll_duration(), isPrivate);
                }, throwable -> {
                    // On failure the unsent durationRead list is passed back to the view together
                    // with isPrivate.
                    mView.finishReadTimeError(isPrivate, durationRead);
                    LogUtils.e(throwable);
                });

        addDisposable(disposable);
    }

}
