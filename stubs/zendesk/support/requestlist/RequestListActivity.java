// Stand-in for zendesk.support.requestlist.RequestListActivity (Zendesk support SDK UI, not served by
// Maven Central): the screen listing the user's help-desk requests, read from the in-memory
// RequestProvider (subject and last comment of each), which then count as read; a note when there
// are none or the support SDK is not set up yet.
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.Request;
import zendesk.support.Support;

public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context) {
            Intent intent = new Intent(context, RequestListActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Requests");
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("You have no requests yet.");
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        // Rows are plain text with no click listener, so tapping one opens nothing, unlike the SDK
        // screen, which opens that request's conversation.
        list.setAdapter(adapter);
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Support.INSTANCE.provider() == null) {
            return;
        }
        Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                runOnUiThread(() -> {
                    rows.clear();
                    for (Request request : requests) {
                        String comment = request.getLastComment() == null ? "" : "\n" + request.getLastComment().getBody();
                        rows.add(request.getSubject() + comment);
                    }
                    adapter.notifyDataSetChanged();
                    Support.INSTANCE.provider().requestProvider().markAllRead();
                });
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }
        });
    }
}
