/*
 * Plays one sound resource through the Mobile Media API, building a new Player on each play and
 * closing it on stop. Callers use only play and stop. play always stops first, so calling it twice
 * restarts the track instead of layering it.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 音乐类
 */
 
final class MusicPlayer 
{

    private String mimeType;
    /**
     * Level applied to each new player; VolumeControl levels run from 0 to 100.
     */
    private int volumeByte = 100;
    private Player player;
    private VolumeControl vc;
    //音乐名称
    private String fileName;
    
    // 构造器
    public MusicPlayer(String filename) 
    {
        this.fileName = filename;
    }
    
    // 设定音量
    private void setVolume(Player player, int volume) 
    {
        vc = (VolumeControl)player.getControl("VolumeControl");
        vc.setLevel(volume);
    }

    // 加载音乐
    private void playLoop(String resource,int count) 
    {
        // The MIME type comes from the file ending. A name ending in neither keeps the previous
        // type, which starts as null.
        try 
        {
            //判断wav，midi
            if(fileName.endsWith("wav")||fileName.endsWith("WAV"))
            	mimeType="audio/x-wav";
                else if(fileName.endsWith("mid")||fileName.endsWith("MID"))
                     mimeType="audio/midi";
            InputStream midiInputStream = getClass().getResourceAsStream(resource);
            // A new stream and Player are made on each call. realize and prefetch come before the
            // loop count and volume are set, and a count of -1 loops forever.
            player = Manager.createPlayer(midiInputStream,mimeType);
            player.realize();
            player.prefetch();
            player.setLoopCount(count);
            this.setVolume(player, volumeByte);
        }catch(Exception e) 
        {
            System.out.println("加载出错!");
         }
    }
    //播放音乐
    public final void play() 
    {
        try 
        {
            stop();
            playLoop(fileName,-1);
            // If loading failed, player is null here, and the exception is caught below with only
            // a message printed.
            player.setMediaTime(0);
            player.start();
        } catch(Exception e) {
            System.out.println("播放出错!");
        }
    }
    //停止播放
    public final void stop() 
    {
        try
        {
          // Closing and dropping the player frees it. The null check lets stop be called
          // repeatedly, as the canvas does for all three players.
          if (player != null) 
          {
             player.stop();
             player.close();
             player = null;
          }
        }
        catch(Exception e) 
        {
            System.out.println("关闭音效出错!");
        }
    }
}
