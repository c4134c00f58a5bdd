/*
 * Holds one outgoing SMS and sends it through the device classes SM and SMS. Only translit text is
 * accepted, and any other text throws IOException. Texts over 80 characters are split into
 * numbered parts, and each part goes out as its own message with an i/n> prefix.
 */
package galvalin;

import com.samsung.util.SM;
import com.samsung.util.SMS;

import java.io.IOException;

public final class SmsMessage {
    private String
        text,
        address;
    private boolean translit;

    public SmsMessage(String address, String text, boolean translit)
    {
        this.text= text;
        this.translit= translit;
        this.address= address;
    }

    /** Выполнить отправку. */
    final void send() throws IOException
    {
        // Ниже - код под Самсунг.
        SM message= new SM();
        message.setDestAddress(address);

        int len= text.length();
        if (translit) {
            if (len>80) { // надо сплитить
                // подбираем число частей с учетом длины заголовков "i/n>"
                int parts= 0, prev= 0, total= len;
                // Finds the part count by fixed-point iteration. total is the text length plus
                // every header: 4 characters each for up to 9 parts, and 6n-9 for 10 or more
                // parts, since the first nine have one-digit numbers. Example: 200 characters give
                // 3 parts and a total of 212, which then stays stable.
                while(total!=prev) {
                    prev= total;
                    total= len + ((parts= total / 80 + ((total % 80>0)?1:0))>1?
                        ((parts>9)?parts*6-9:parts*4):0);
                }
                int seg_start= 0,
                        hdrlen= (parts>9)?4:3;
                for(int i= 1; i<=parts; i++) {
                    // Each part holds 80 characters minus its own header. With 3 parts that is 76,
                    // so 200 characters split into 76, 76 and 48.
                    int seg_end= seg_start + 80 - (hdrlen + ((i>9)?2:1));
                    if (seg_end>len) seg_end= len;

                    message.setData(i+"/"+parts+">" + text.substring(seg_start, seg_end));

                    SMS.send(message);
                    seg_start= seg_end;
                }
            } else {
                message.setData(text);
                SMS.send(message);
            }
        } else throw new IOException("Samsung's sms only in translit!");
    }
}
