/*
 * Shows a list of Bluetooth devices and returns the address the user taps as EXTRA_DEVICE_ADDRESS.
 * Paired devices are listed first, then devices found during discovery as their broadcasts arrive.
 * Both go through addDevice, which keeps addressList and the adapter rows at matching positions.
 * Discovery and the receiver are started in onCreate and stopped in onDestroy.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvevio.grideasylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备列表：列出已配对和搜索到的设备，选中后把地址放在 EXTRA_DEVICE_ADDRESS 返回
 */
public class DeviceListOneActivity extends Activity {

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> adapter;
    private List<String> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_one_activity);
        // Setting the result to cancelled first means leaving without a tap, for example with
        // back, returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Discovery is stopped before returning so the radio is no longer scanning.
                mBtAdapter.cancelDiscovery();
                Intent intent = new Intent();
                // The tapped position can index addressList directly, because each device is added
                // to both lists at the same time.
                intent.putExtra(EIDNFCActivity.EXTRA_DEVICE_ADDRESS, addressList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The receiver handles only ACTION_FOUND broadcasts and is unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
            addDevice(device);
        }
        // Discovery runs asynchronously, and each device it finds arrives through mReceiver.
        mBtAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        // 同一设备只列一次
        if (!addressList.contains(device.getAddress())) {
            addressList.add(device.getAddress());
            // Each row shows the device name and its address on two lines.
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device comes from the EXTRA_DEVICE extra of the found broadcast.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            addDevice(device);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery must be cancelled and the receiver unregistered here, or both would outlive
        // the activity.
        mBtAdapter.cancelDiscovery();
        unregisterReceiver(mReceiver);
    }
}
