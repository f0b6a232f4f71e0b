package com.rensabex.tfsoft.socket.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class SocketInputReader extends Reader {
    final SocketInputReader self = this;
    private InputStream stream;

    public SocketInputReader(InputStream stream) {
        super(stream);
        this.stream = stream;
    }

    private boolean isOpen() {
        return this.stream != null;
    }

    // Reads until the delimiter (which is stripped) or, without a delimiter, until no more input is available.
    public byte[] readUntil(byte[] delimiter) throws IOException {
        synchronized (this.lock) {
            if (isOpen()) {
                int i;
                boolean endReached = false;
                try {
                    ArrayList buffer = new ArrayList();
                    while (true) {
                        int c = this.stream.read();
                        if (-1 == c) {
                            endReached = false;
                            break;
                        }
                        buffer.add(Byte.valueOf((byte) c));
                        if (delimiter != null) {
                            if (buffer.size() > delimiter.length) {
                                byte[] tail = new byte[delimiter.length];
                                for (i = 0; i < tail.length; i++) {
                                    tail[i] = ((Byte) buffer.get((buffer.size() - tail.length) + i)).byteValue();
                                }
                                if (Arrays.equals(delimiter, tail)) {
                                    for (i = 0; i < tail.length; i++) {
                                        buffer.remove(buffer.size() - 1);
                                    }
                                    endReached = true;
                                    break;
                                }
                            } else {
                                continue;
                            }
                        } else if (this.stream.available() == 0) {
                            endReached = true;
                            break;
                        }
                    }
                    if (!endReached) {
                        return null;
                    }
                    if (buffer.size() == 0) {
                        return null;
                    }
                    byte[] intArr = new byte[buffer.size()];
                    i = 0;
                    Iterator iterator = buffer.iterator();
                    while (i < intArr.length) {
                        intArr[i] = ((Byte) iterator.next()).byteValue();
                        i++;
                    }
                    return intArr;
                } catch (IOException e) {
                    return null;
                }
            }
            throw new IOException("InputStreamReader is closed");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.lock) {
            if (this.stream != null) {
                this.stream.close();
                this.stream = null;
            }
        }
    }

    @Override
    public int read(char[] buf, int offset, int length) throws IOException {
        throw new IOException("read() is not support for SocketInputReader, try readBytes().");
    }

    @Override
    public boolean ready() throws IOException {
        synchronized (this.lock) {
            if (this.stream == null) {
                throw new IOException("InputStreamReader is closed");
            }
            try {
                if (this.stream.available() > 0) {
                    return true;
                }
                return false;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
