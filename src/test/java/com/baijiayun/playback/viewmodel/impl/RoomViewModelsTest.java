package com.baijiayun.playback.viewmodel.impl;

import android.app.Application;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;
import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomViewModelsTest {
    private final LPWSServer server = new LPWSServer();
    private final List<String> events = new ArrayList<>();
    private LPSDKContext context;
    private boolean quizEnabled = true;

    @Before
    public void setUp() {
        LPUserModel self = user("s1", PBConstants.LPUserType.Student);
        context = new LPSDKContext(server, self, new LPSDKContext.RoomListener() {
            @Override
            public boolean enablePlaybackQuizAndAnswer() {
                return quizEnabled;
            }

            @Override
            public boolean enablePlaybackQuestionAnswer() {
                return true;
            }
        });
        context.setTeacherUser(user("t1", PBConstants.LPUserType.Teacher));
    }

    @Test
    public void viewModelsFollowTheRoomMessages() throws InterruptedException {
        ChatViewModel chat = new ChatViewModel(context);
        LPExpressionModel smile = new LPExpressionModel();
        smile.name = "[微笑]";
        smile.url = "http://127.0.0.1/smile.png";
        chat.setExpressions(Collections.singletonList(smile));
        DocListViewModel docs = new DocListViewModel(context);
        new PPTVMImpl(pptRecorder(), context, docs).start();
        new ShapeVMImpl(context, shapeRecorder()).start();
        ToolBoxVMImpl toolBox = new ToolBoxVMImpl(context);
        toolBox.getObservableOfQuestionQueue().subscribe(q -> events.add("questions " + ids(q)));
        toolBox.getObservableOfAnswerStart().subscribe(a -> events.add("answer " + a.id));
        context.getGlobalVM().getKvSubject().subscribe(kv -> events.add("kv " + kv.key));

        send("{'message_type':'message_receive','content':'[微笑]','from':{'id':'t1','type':1}}");
        send("{'message_type':'doc_add','doc':{'id':'d1','name':'讲义','page_info':"
                + "{'is_doc':true,'total_pages':2,'width':800,'height':600,'url_prefix':'http://127.0.0.1/d1'}}}");
        send("{'message_type':'page_change','doc_id':'d1','page':1,'step':2}");
        waitFor(() -> events.contains("page 1/2"));
        send("{'message_type':'shape_add','shape':{'id':'p1','number':'n1'}}");
        send("{'message_type':'shape_del','shape_id':''}");
        send("{'message_type':'question_pull_res','list':[{'id':'10','status':1},{'id':'5','status':0},{'id':'2','status':1}]}");
        send("{'message_type':'answer_start','id':'a1'}");
        send("{'message_type':'broadcast_receive','key':'custom_webpage','value':'x'}");
        send("{'message_type':'broadcast_receive','key':'unlisted','value':'x'}");

        assertEquals(1, chat.getMessageCount());
        assertEquals("http://127.0.0.1/smile.png", ((LPMessageModel) chat.getMessage(0)).url);
        assertEquals(2, docs.getDocList().size());
        assertEquals("http://127.0.0.1/d1_2.png", docs.getDocList().get(1).url);
        assertEquals(Arrays.asList("docs 2", "max 1", "page 1/2", "add p1", "clear shapes",
                "questions [2, 10]", "answer a1", "kv custom_webpage"), events);

        send("{'message_type':'mock_clear_cache'}");
        assertEquals(0, chat.getMessageCount());
        assertTrue(events.contains("clear cache"));
    }

    @Test
    public void chatKeepsTheNewestMessagesUpToItsPool() {
        ChatViewModel chat = new ChatViewModel(context);
        chat.setMessagePoolSize(20);
        for (int i = 0; i < 105; i++) {
            send("{'message_type':'message_receive','content':'m" + i + "','to':'" + (i == 104 ? "s9" : "-1") + "'}");
        }
        assertEquals(100, chat.getMessageCount());
        assertEquals("m4", chat.getMessage(0).getContent());
        assertEquals("m103", chat.getMessage(99).getContent());
        assertNull(chat.getMessage(100));
    }

    @Test
    public void onlineUsersListTeacherAssistantsSelfThenStudents() {
        OnlineUserVMImpl users = new OnlineUserVMImpl(context, context.getGlobalVM());
        List<Integer> counts = new ArrayList<>();
        users.getUserCountSubject().subscribe(counts::add);
        send("{'message_type':'user_in','user':{'id':'s2','type':0}}");
        send("{'message_type':'user_in','user':{'id':'a1','type':2}}");
        send("{'message_type':'user_count_change','user_count':5}");

        assertEquals(4, users.getUserCount());
        List<String> order = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            order.add(users.getUser(i).getUserId());
        }
        assertEquals(Arrays.asList("t1", "a1", "s1", "s2"), order);
        assertSame(context.getTeacherUser(), users.getUserById("t1"));
        assertEquals(Collections.singletonList(5), counts);

        send("{'message_type':'user_out','user':{'id':'s2','type':0}}");
        assertEquals(3, users.getUserCount());
        assertNull(users.getUser(3));
    }

    @Test
    public void fullDocListReplacesTheListAndQuizWaitsForItsSwitch() throws InterruptedException {
        DocListViewModel docs = new DocListViewModel(context);
        String all = "{'message_type':'doc_all_res','doc_id':'d2','page':0,'doc_list':["
                + "{'id':'0','page_info':{'is_doc':false,'url':'http://127.0.0.1/wb.png'}},"
                + "{'id':'d2','page_info':{'is_doc':true,'total_pages':3,'url_prefix':'http://127.0.0.1/d2'}}]}";
        send(all);
        waitFor(() -> docs.getDocList().size() == 4);
        send(all);
        send("{'message_type':'page_change','doc_id':'d2','page':2}");
        waitFor(() -> docs.getDocPageIndex() == 3);
        assertEquals(4, docs.getDocList().size());

        quizEnabled = false;
        ToolBoxVMImpl toolBox = new ToolBoxVMImpl(context);
        toolBox.getObservableOfQuizStart().subscribe(q -> events.add("quiz"));
        send("{'message_type':'quiz_start','quiz_id':'q1'}");
        quizEnabled = true;
        send("{'message_type':'quiz_start','quiz_id':'q2'}");
        assertEquals(Collections.singletonList("quiz"), events);
    }

    private void send(String json) {
        server.receive(JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject());
        shadowOf(getMainLooper()).idle();
    }

    /** 文档在工作线程里更新，结果再回到主线程 */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static LPUserModel user(String id, PBConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.userId = id;
        user.type = type;
        return user;
    }

    private static List<String> ids(List<LPQuestionPullResItem> items) {
        List<String> ids = new ArrayList<>();
        for (LPQuestionPullResItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    private LPPPTFragmentInterface pptRecorder() {
        return new LPPPTFragmentInterface() {
            @Override
            public void initDocList(List<DocListViewModel.DocPage> docList) {
                events.add("docs " + docList.size());
            }

            @Override
            public void setMaxPage(int maxPage) {
                events.add("max " + maxPage);
            }

            @Override
            public void updatePage(LPAnimChangeModel animChange, boolean animated) {
                events.add("page " + animChange.page + "/" + animChange.step);
            }
        };
    }

    private LPShapeReceiverListener shapeRecorder() {
        return new LPShapeReceiverListener() {
            @Override
            public void addShape(List<LPResRoomShapeListModel> shapes) {
                events.add("add " + shapes.get(0).shape.id);
            }

            @Override
            public void appendShape(List<LPResRoomShapeListModel> shapes) {
                events.add("append");
            }

            @Override
            public void updateShape(List<LPResRoomShapeListModel> shapes) {
                events.add("update");
            }

            @Override
            public void deleteShape(List<LPResRoomShapeListModel> shapes) {
                events.add("delete");
            }

            @Override
            public void deleteAllShape(LPResRoomShapeListModel model) {
                events.add("clear shapes");
            }

            @Override
            public void deleteAllShape(LPMockClearCacheModel model) {
                events.add("clear cache");
            }
        };
    }
}
