/*
 * Shows a snapshot of ServerRegistry.servers with city, country, flag and last ping, and returns
 * the user's pick to the caller through the activity result.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.vpn.ServerRegistry;

import settings.VpnServer;

/**
 * The server list. Picking a server returns "SERVERS_BY_IP" with its "server_ip"; a tier-2 server
 * without a subscription returns "START-SUBSCRIPTION"; leaving with back returns "SERVERS".
 */
public class ServersActivity extends Activity implements AdapterView.OnItemClickListener {
    public boolean subscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        // Decides only whether tier-2 picks go through; it is false when the caller passed no
        // extra.
        subscribed = getIntent().getBooleanExtra("isSubscribed", false);
        // Set up front, so the caller gets this result unless onItemClick replaces it before
        // finishing.
        setResult(RESULT_OK, new Intent().putExtra("RESULT", "SERVERS"));

        ListView list = findViewById(R.id.servers_list);
        // The adapter gets its own copy of the list, so servers later added to or removed from the
        // registry don't change the rows shown.
        list.setAdapter(new ArrayAdapter<VpnServer>(this, android.R.layout.simple_list_item_1,
                new java.util.ArrayList<VpnServer>(ServerRegistry.servers)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                VpnServer server = getItem(position);
                // Latency is truncated to whole milliseconds and shown only when positive. For
                // example, 42.7 shows "  42 ms", 0 (not yet measured) shows no ping, and 10000
                // shows "  10000 ms".
                String ping = server.latency > 0 ? "  " + (int) server.latency + " ms" : "";
                row.setText(server.name + ", " + server.country + ping);
                row.setCompoundDrawablesWithIntrinsicBounds(server.flagResId, 0, 0, 0);
                row.setCompoundDrawablePadding(30);
                return row;
            }
        });
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VpnServer server = (VpnServer) parent.getItemAtPosition(position);
        Intent result = new Intent();
        // Tier 0 and tier 1 servers are always returned by IP; only tier 2 is held back without a
        // subscription.
        if (server.tier == 2 && !subscribed) {
            result.putExtra("RESULT", "START-SUBSCRIPTION");
        } else {
            result.putExtra("RESULT", "SERVERS_BY_IP").putExtra("server_ip", server.ip);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
