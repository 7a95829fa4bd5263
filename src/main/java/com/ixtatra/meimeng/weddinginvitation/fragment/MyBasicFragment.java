/*
 * Builds one page of the invitation editor from its arguments, in one of three layouts chosen by
 * flag: 0 is editable text over a background picture, 1 is a picture-only info page, and 2 adds a
 * map image and the wedding details and opens CardInfoActivity when tapped. onCreateView reads the
 * beans and builds the views, and onResume then loads the page picture. For flag 0 that load
 * continues into loadMaxBitmap, which picks between the picture and the background read from
 * bothPath. Text edits collect in wordsContent and are joined back into fontBean's words in
 * onDestroy. BrideInfo events tagged "testTag" rewrite weddingInfo and pass it to the host
 * activity, and onDestroy recycles the held bitmaps, unregisters from EventBus and closes both
 * tasks.
 */
package com.ixtatra.meimeng.weddinginvitation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatra.meimeng.R;
import com.ixtatra.meimeng.utils.ImageCompressUtils;
import com.ixtatra.meimeng.utils.ImageUtils;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.ScreenUtils;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.ToastUtil;
import com.ixtatra.meimeng.utils.ViewUtils;
import com.ixtatra.meimeng.utils.http.ConnectionUtil;
import com.ixtatra.meimeng.utils.task.MyAsyncTask;
import com.ixtatra.meimeng.weddinginvitation.activity.CardInfoActivity;
import com.ixtatra.meimeng.weddinginvitation.activity.MyWeddingInvitationEdit;
import com.ixtatra.meimeng.weddinginvitation.bean.BrideInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveWeddingInfo;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageBean;
import com.ixtatra.meimeng.weddinginvitation.bean.TempletPageFontBean;
import com.ixtatra.meimeng.weddinginvitation.engine.MyUserDataHeaderManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用户自己选择模板婚礼请柬编辑
 * 
 */
public class MyBasicFragment extends Fragment
{
    /**
     * Host activity, cast in onCreateView, so any other host throws ClassCastException. Its
     * isTitleFirst, isContentFirst and saveTemplateInfoBean fields are read and written here.
     */
    private MyWeddingInvitationEdit mContext;
    private Bundle bundle;
    private TempletPageBean pageBean;
    private ImageView wedding_01_bg;
    private ImageView wedding_01_add;
    /**
     * One slot per pipe-separated entry of fontBean's words, at the same index. Slots for empty
     * entries stay null, and onDestroy writes them back as empty text.
     */
    public String[] wordsContent;
    /**
     * Filled by initView; element 0 is the divisor when text sizes are scaled in initDatas.
     */
    private int[] screenSize;
    private TempletPageFontBean fontBean;
    /**
     * Page picture shown in wedding_img, or in wedding_01_bg when the stored file exists; recycled
     * in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Background decoded from bothPath inside loadMaxBitmap; kept only so onDestroy can recycle
     * it.
     */
    private Bitmap btima;
    private RelativeLayout mView;
    /**
     * File path of the saved page image; onResume reads it and the add button passes it to
     * MyUserDataHeaderManager.
     */
    private String savePath;
    private String tempId;
    /**
     * Layout selector read from the arguments; onCreateView, onResume and registEvent each branch
     * on 0, 1 and 2.
     */
    private int flag;
    private ImageView wedding_img;
    private SaveWeddingInfo weddingInfo;
    /**
     * Bitmap chosen by loadMaxBitmap, kept so onDestroy can recycle it.
     */
    private Bitmap modelAndTemple;
    /**
     * Set only when tempInfo is present, from the template name through
     * ConnectionUtil.addPathOthers with 2 and then ImageUtils.getImageFullName.
     */
    private String mapUrl;
    private SaveTemplateInnerBean saveBean;
    private SaveTemplateInfoBean tempInfo;
    /** 底图(通街)的位置 */
    private String bothPath = "";
    /**
     * Both task fields are kept so onDestroy can hand them to MyAsyncTask.closeAsynctask.
     */
    private MyAsyncTask<Bitmap> bitmapTask;
    private String imgUrl = "";
    private MyAsyncTask<Bitmap> loadMaxbitmapTask;
    /**
     * Uncompressed download from the first task, held so it can be recycled separately from the
     * compressed result.
     */
    private Bitmap recyBitmap1;

    public SaveTemplateInnerBean getSavaBean()
    {
        return saveBean;
    }

    public void setSavaBean(SaveTemplateInnerBean savaBean)
    {
        this.saveBean = savaBean;
    }

    public TempletPageFontBean getFontBean()
    {
        return fontBean;
    }

    public void setFontBean(TempletPageFontBean fontBean)
    {
        this.fontBean = fontBean;
    }

    /**
     * Returns savePath after any rewrite done in onCreateView, not necessarily the raw value from
     * saveBean.
     */
    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    /**
     * Map picture decoded for flag 2; recycled in onDestroy.
     */
    private Bitmap recyMapBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Paired with the unregister call in onDestroy; registEvent is only delivered while
        // registered.
        EventBus.getDefault().register(this);
        mContext = (MyWeddingInvitationEdit) getActivity();
        bundle = this.getArguments();
        // Arguments and the "savaBean" entry must be present: savePath and bothPath are read from
        // saveBean with no null check.
        flag = bundle.getInt("flag");
        fontBean = (TempletPageFontBean) bundle.getSerializable("fontBean");
        saveBean = (SaveTemplateInnerBean) bundle.getSerializable("savaBean");
        pageBean = (TempletPageBean) bundle.getSerializable("pageBean");
        savePath = saveBean.getSavePath();
        bothPath = saveBean.getBothPath();
        // A savePath containing the server address is replaced by ImageUtils.getImageFullName's
        // result before onResume reads it as a file.
        if (savePath.contains("http://www.wedding-app.example/"))
        {
            LogUtil.e("=====MY BASICFRAGMENT  === savePath===" + savePath);
            savePath = ImageUtils.getImageFullName(savePath);
            setSavePath(savePath);
        }

        tempInfo = (SaveTemplateInfoBean) bundle.getSerializable("saveTemplateInfoBean");
        // Without "saveTemplateInfoBean", mapUrl and weddingInfo stay null.
        if (tempInfo != null)
        {
            mapUrl = ImageUtils.getImageFullName(
                    ConnectionUtil.addPathOthers(tempInfo.getInfo().getTempname(), 2));
            weddingInfo = tempInfo.getInfo();
            LogUtil.e("=====tempInfo.getInfo()===" + tempInfo.getInfo());
        }
        // initView must run before initDatas and initEvent: initDatas places text over
        // wedding_01_bg using screenSize, and initEvent needs wedding_01_add.
        if (flag == 0)
        {
            mView = (RelativeLayout) inflater.inflate(R.layout.weddingeditfragment01, container, false);
            initView();
            initDatas();
            initEvent();
        } else if (flag == 1)
        {
            mView = (RelativeLayout) inflater.inflate(R.layout.invitation_info, container, false);
            wedding_img = (ImageView) mView.findViewById(R.id.wedding_img);
            LinearLayout info = (LinearLayout) mView.findViewById(R.id.wedding_info);
            // Flag 1 reuses the info layout but hides its details block.
            info.setVisibility(View.GONE);
        } else if (flag == 2)
        {
            mView = (RelativeLayout) inflater.inflate(R.layout.invitation_info, container, false);
            wedding_img = (ImageView) mView.findViewById(R.id.wedding_img);
            ImageView map = (ImageView) mView.findViewById(R.id.map_tv);
            // The map is decoded on the calling thread from mapUrl.
            recyMapBitmap = ImageCompressUtils.getimageFromFile(mapUrl, mContext);
            map.setImageBitmap(recyMapBitmap);
            if (tempInfo != null && tempInfo.getInfo() != null)
            {
                initWeddingInfo(weddingInfo, mView);
            }
            // The listener reads tempInfo when tapped, so it sends the info as it stands then,
            // including changes from registEvent.
            mView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, CardInfoActivity.class);
                    intent.putExtra("weddingInfo", tempInfo.getInfo());
                    mContext.startActivity(intent);
                }
            });
        }
        return mView;
    }

    /**
     * Writes each field into its TextView. City, names and both phones are hidden when empty, and
     * a missing wedding name shows 结婚典礼. For example, phone "123" becomes "联系电话：123". An exception
     * stops the remaining fields, but the colours below are still applied to the fragment's own
     * root view, not to the view passed in.
     */
    private void initWeddingInfo(SaveWeddingInfo info, View mView)
    {
        TextView maleName = (TextView) mView.findViewById(R.id.male_name);
        TextView femaleName = (TextView) mView.findViewById(R.id.female_name);
        TextView date = (TextView) mView.findViewById(R.id.date);
        TextView time = (TextView) mView.findViewById(R.id.time);
        TextView city = (TextView) mView.findViewById(R.id.city);

        TextView address = (TextView) mView.findViewById(R.id.address);
        TextView telephone = (TextView) mView.findViewById(R.id.telephone);
        TextView telephone2 = (TextView) mView.findViewById(R.id.telephone2);
        TextView invitationName = (TextView) mView.findViewById(R.id.invitation_name);
        LogUtil.i("===wedding telephone===" + info.getTelphone());
        try
        {

            address.setText(info.getWedding_addr());
            if (TextUtil.stringIsNotNull(info.getCity()))
            {
                city.setText("地址：" + info.getCity());
                city.setVisibility(View.VISIBLE);
            } else
            {
                city.setVisibility(View.GONE);
            }
            time.setText(info.getWedding_time());
            if (TextUtil.stringIsNotNull(info.getBride()))
            {
                femaleName.setText(info.getBride());
                femaleName.setVisibility(View.VISIBLE);
            } else
            {
                femaleName.setVisibility(View.GONE);
            }
            if (TextUtil.stringIsNotNull(info.getBridegroon()))
            {
                maleName.setText(info.getBridegroon());
                maleName.setVisibility(View.VISIBLE);
            } else
            {
                maleName.setVisibility(View.GONE);
            }
            date.setText(info.getWedding_day());

            if (TextUtil.stringIsNotNull(info.getTelphone()))
            {
                telephone.setText("联系电话：" + info.getTelphone());
                telephone.setVisibility(View.VISIBLE);
            } else
            {
                telephone.setVisibility(View.GONE);
            }
            if (TextUtil.stringIsNotNull(info.getTelphone2()))
            {
                telephone2.setText("联系电话：" + info.getTelphone2());
                telephone2.setVisibility(View.VISIBLE);
            } else
            {
                telephone2.setVisibility(View.GONE);
            }
            if (TextUtil.stringIsNotNull(info.getWedding_name()))
            {
                invitationName.setText("举办:" + info.getWedding_name());
            } else
            {
                invitationName.setText("举办:结婚典礼");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        setTextColor(this.mView);
    }

    /**
     * 设置字体的颜色
     * 
     * @param mv
     */
    private void setTextColor(ViewGroup mv)
    {
        // Walks the children, recursing only into LinearLayouts. A TextView tagged "add" gets
        // additioncolor and every other TextView, EditTexts included, gets maincolor. An empty
        // colour leaves the current one. weddingInfo must be non-null once a TextView is reached,
        // and Color.parseColor throws on a string it cannot parse.
        for (int i = 0; i < mv.getChildCount(); i++)
        {
            View v = mv.getChildAt(i);
            if (v instanceof LinearLayout)
            {
                setTextColor((LinearLayout) v);
            }
            String mTag = (String) v.getTag();
            if (v instanceof TextView)
            {
                TextView temp = (TextView) v;
                if (TextUtil.stringIsNotNull(mTag) && mTag.equals("add"))
                {
                    if (TextUtil.stringIsNotNull(weddingInfo.getAdditioncolor()))
                        temp.setTextColor(Color.parseColor(weddingInfo.getAdditioncolor()));
                } else
                {
                    if (TextUtil.stringIsNotNull(weddingInfo.getMaincolor()))
                        temp.setTextColor(Color.parseColor(weddingInfo.getMaincolor()));
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        // A bitmap already stored at savePath is shown directly. Only when none is read is the
        // page's own picture, or else the model image, loaded in a MyAsyncTask.
        bitmap = ImageCompressUtils.getimageFromFile(savePath, mContext);
        if (bitmap == null)
        {
            // Picture source: fontBean's pic when there is a fontBean, bothPath is empty and pic
            // is set. Otherwise the model path is used; for example, a non-empty bothPath always
            // selects saveBean.getModelPath().
            if (fontBean != null && TextUtil.stringIsNull(bothPath))
            {
                if (TextUtil.stringIsNotNull(fontBean.getPic()))
                {
                    imgUrl = ConnectionUtil.addPath(fontBean.getPic());
                } else
                {
                    imgUrl = saveBean.getModelPath();
                }
            } else
            {
                imgUrl = saveBean.getModelPath();
            }

            // before fetches the picture and compresses it by width, and after shows the result
            // according to flag.
            bitmapTask = new MyAsyncTask<Bitmap>(false, mContext)
            {

                @Override
                public void exception()
                {
                }

                @Override
                public Bitmap before(Void... params) throws Exception
                {
                    recyBitmap1 = ImageUtils.getBitmap(imgUrl, mContext);
                    // 根据宽度压缩一次
                    return ImageCompressUtils.handlerBitmap(recyBitmap1, mContext);
                }

                @Override
                public void after(Bitmap result)
                {
                    bitmap = result;
                    if (flag == 0)
                    {
                        // Flag 0 does not show the picture here; loadMaxBitmap decides whether it
                        // or the bothPath background goes into wedding_01_bg.
                        loadMaxBitmap(result);
                    } else if (flag == 2)
                    {
                        wedding_img.setImageBitmap(bitmap);
                        initWeddingInfo(weddingInfo, mView);
                    } else if (flag == 1)
                    {
                        wedding_img.setImageBitmap(bitmap);
                    }
                }
            };
            bitmapTask.execute();

        } else
        {
            // A stored picture goes through the same handlerBitmap compression as a downloaded
            // one.
            bitmap = ImageCompressUtils.handlerBitmap(bitmap, mContext);

            if (flag == 0)
            {
                // With a stored picture, flag 0 shows it directly and no background load runs.
                wedding_01_bg.setImageBitmap(bitmap);
                wedding_01_add.setVisibility(View.VISIBLE);
            } else if (flag == 2)
            {
                wedding_img.setImageBitmap(bitmap);
                // 加上以下参数信息
                initWeddingInfo(weddingInfo, mView);
            } else if (flag == 1)
            {
                wedding_img.setImageBitmap(bitmap);
            }
        }
        super.onResume();
    }

    /**
     * flag为0时才加载 底图(通街的)
     * 
     * @param kuangBitmap
     */
    private void loadMaxBitmap(Bitmap kuangBitmap)
    {
        loadMaxbitmapTask = new MyAsyncTask<Bitmap>(false, mContext)
        {

            @Override
            public void exception()
            {
            }

            @Override
            public Bitmap before(Void... params) throws Exception
            {
                btima = ImageCompressUtils.getimageFromFile(bothPath, mContext);
                return btima != null ? btima : BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_launcher);
            }

            @Override
            public void after(Bitmap result)
            {
                modelAndTemple = result;
                if (result.getByteCount() != BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_launcher).getByteCount())
                {
                    wedding_01_bg.setImageBitmap(result);

                } else
                {
                    wedding_01_bg.setImageBitmap(kuangBitmap);
                }
                wedding_01_add.setVisibility(View.VISIBLE);

            }
        };

        if (loadMaxbitmapTask != null)
        {
            loadMaxbitmapTask.execute();
        }
    }

    private void initEvent()
    {
        // Parent handed to MyUserDataHeaderManager.Init when the add button is tapped.
        final LinearLayout llpop = (LinearLayout) mView.findViewById(R.id.popupwindow_parent);
        wedding_01_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.i("========fragment savePath=========" + savePath);

                // savePath is read at tap time, so it reflects any setSavePath call made since
                // creation.
                new MyUserDataHeaderManager(mContext).Init(llpop, 1, savePath, saveBean.getModelPath());
            }
        });

    }

    /**
     * Removes every run of characters outside the allowed set and trims the result. One toast is
     * shown per call when anything was removed. For example, "Hi@#you " becomes "Hiyou".
     */
    public String stringFilter(String str) // 过滤非文字字符
    {
        String reg = "[^ !，。；：“”？！……,?;:\"\"一-龥A-Za-z0-9]+";// 只允许中文、字母、数字、空格和常用标点
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        if (m.find())
        {
            ToastUtil.showShortToastMessage(mContext, "请不要输入非文字符号~");
        }
        return m.replaceAll("").trim();
    }

    private void initDatas()
    {
        try
        {
            LogUtil.i("=========words fontBean==========" + fontBean);
            // Each field is a pipe-separated list read by the same index as words. Entries missing
            // from colors, sizes, pos1 and pos2 are treated as empty. String.split
            // drops trailing empty entries, so "a|b|" gives two entries, not three.
            final String[] colors = fontBean.getWord_color().split("\\|");
            final String[] wordSize = fontBean.getWord_size().split("\\|");
            final String[] words = fontBean.getWords().split("\\|");
            // Sized to the split words, so an index in words is always valid in wordsContent.
            wordsContent = new String[words.length];
            final String[] pos1 = fontBean.getPos1().split("\\|");
            final String[] pos2 = fontBean.getPos2().split("\\|");
            fontBean.getWord_font().split("\\|");
            fontBean.getWord_format().split("\\|");
            for (int i = 0; i < words.length; i++)
            {
                // Empty entries get no EditText, and their wordsContent slot stays null.
                if (TextUtil.stringIsNotNull(words[i]))
                {
                    wordsContent[i] = words[i];
                    final EditText word = new EditText(mContext);
                    word.setBackgroundResource(R.drawable.edit_background);
                    word.setPadding(0, 0, 0, 0);
                    // The colour is applied only when it is exactly 7 characters long, such as
                    // "#FF0000". Any other length keeps the default text colour.
                    if (i < colors.length && TextUtil.stringIsNotNull(colors[i]) && colors[i].length() == 7)
                    {
                        word.setTextColor(Color.parseColor(colors[i]));
                    }
                    // Entry 0 is the title, limited to 10 characters; every later entry allows 50.
                    if (i == 0)
                    {
                        word.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(10) });
                    } else
                    {
                        word.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(50) });
                    }
                    word.setMinWidth(120);
                    word.setText(words[i]);
                    word.setSelection(word.getText().toString().length());
                    // Captured index: inside the watcher and runnable below, flag means this
                    // entry's index and hides the fragment's layout flag.
                    final int flag = i;
                    // The watcher is added after setText, so filling in the initial words triggers
                    // no toast or filtering.
                    word.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            if (flag == 0)
                            {
                                // The activity's flags are shared by every page, so each limit
                                // toast appears at most once per activity, on the first edit of a
                                // title or content field.
                                if (mContext.isTitleFirst)
                                {
                                    ToastUtil.showShortToastMessage(mContext, "标题最多输入10个字哦~");
                                }
                                mContext.isTitleFirst = false;
                            } else
                            {
                                if (mContext.isContentFirst)
                                {
                                    ToastUtil.showShortToastMessage(mContext, "内容最多输入50个字哦~");
                                }
                                mContext.isContentFirst = false;
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // Only wordsContent gets the filtered text; the EditText keeps what
                            // was typed.
                            wordsContent[flag] = stringFilter(word.getText().toString());
                            LogUtil.e("-----words after----" + wordsContent[flag]);
                        }
                    });

                    // Posted so mView has been laid out and getWidth is valid for the size
                    // scaling. pos2 fills position[0] and pos1 fills position[1], each defaulting
                    // to 200 when missing or empty.
                    mView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            float[] position = new float[2];
                            if (flag < pos2.length && TextUtil.stringIsNotNull(pos2[flag]))
                            {
                                position[0] = Float.parseFloat(pos2[flag]);
                            } else
                            {
                                position[0] = 200;
                            }
                            if (flag < pos1.length && TextUtil.stringIsNotNull(pos1[flag]))
                            {
                                position[1] = Float.parseFloat(pos1[flag]);
                            } else
                            {
                                position[1] = 200;
                            }
                            ViewUtils.addViewWithEdit(mView, wedding_01_bg, word, position, screenSize);
                            // Size 60 stays unless a size entry exists, which is then scaled by
                            // the view-to-screen width ratio and divided by 3. For example, 30
                            // with view width 540 and screen width 1080 gives 30 * 540 / 1080 / 3
                            // = 5.
                            word.setTextSize(60);
                            if (flag < wordSize.length && TextUtil.stringIsNotNull(wordSize[flag]))
                            {
                                /**
                                 * 按视图宽度缩放文字的大小
                                 */
                                word.setTextSize(Float.parseFloat(wordSize[flag]) * mView.getWidth() / screenSize[0]
                                        / 3);
                            }
                        }
                    });
                }
            }
        } catch (Exception e)
        {
            // Only the synchronous setup is covered here; the posted runnables run later, outside
            // this try.
            e.printStackTrace();
        }
    }

    private void initView()
    {
        // Screen size is stored first because initDatas reads it when it scales text.
        screenSize = ScreenUtils.getScreenSize(mContext);
        wedding_01_add = (ImageView) mView.findViewById(R.id.wedding_01_add);
        wedding_01_bg = (ImageView) mView.findViewById(R.id.wedding_01_bg);
    }

    /**
     * EventBus subscriber for "testTag". It writes the BrideInfo fields into weddingInfo, which
     * must be non-null and is the same object as saveInfo. It sets music type "1", clears address,
     * county and province, redraws the details for flag 2 and stores the result in the activity's
     * saveTemplateInfoBean.
     */
    @Subscriber(tag = "testTag")
    private void registEvent(BrideInfo brideInfo)
    {
        LogUtil.i("==========" + brideInfo.toString());
        SaveWeddingInfo saveInfo = weddingInfo;
        saveInfo.setTempid(weddingInfo.getTempid());
        saveInfo.setTmusic(weddingInfo.getTmusic());
        saveInfo.setTname(weddingInfo.getTname());
        saveInfo.setTempname(weddingInfo.getTempname());
        saveInfo.setTstory(weddingInfo.getTstory());
        saveInfo.setBride(brideInfo.getBrideName());
        saveInfo.setTmusic_type("1");
        saveInfo.setBridegroon(brideInfo.getBrideGroomName());
        saveInfo.setWedding_addr(brideInfo.getPlaceDetail());
        saveInfo.setWedding_day(brideInfo.getDate());
        saveInfo.setWedding_time(brideInfo.getTime());
        saveInfo.setWedding_name(brideInfo.getWedding_name());
        saveInfo.setTelphone(brideInfo.getPhone());
        saveInfo.setTelphone2(brideInfo.getPhone2());
        saveInfo.setCity(brideInfo.getPlace());
        saveInfo.setPos1(brideInfo.getPos1());
        saveInfo.setPos2(brideInfo.getPos2());
        saveInfo.setAddress("");
        saveInfo.setCounty("");
        saveInfo.setProvince("");
        // 赋值给已有的
        weddingInfo = saveInfo;
        if (flag == 2)
        {
            LogUtil.i("=====saveInfo=====" + saveInfo.toString());
            initWeddingInfo(saveInfo, mView);
        }
        mContext.saveTemplateInfoBean.setInfo(saveInfo);
    }

    @Override
    public void onDestroy()
    {
        // Joins wordsContent back into fontBean's words with "|", writing null slots as empty. For
        // example, {"A", null, "C"} becomes "A||C", which keeps each entry at its original index.
        if (fontBean != null)
        {
            if (TextUtil.stringIsNotNull(fontBean.getWords()))
            {
                if (wordsContent != null && wordsContent.length > 0)
                {
                    StringBuffer flagWord = new StringBuffer();
                    for (int i = 0; i < wordsContent.length; i++)
                    {
                        if (wordsContent.length > 0)
                        {
                            if (i < wordsContent.length - 1)
                            {
                                flagWord.append((wordsContent[i] != null ? wordsContent[i] : "") + "|");
                            } else
                            {
                                flagWord.append(wordsContent[i] != null ? wordsContent[i] : "");
                            }
                        }
                    }
                    fontBean.setWords(flagWord.toString());
                }
            }
        }
        LogUtil.e("======WeddingEditFragment执行了onDestroy并没有把图像删除==========");
        super.onDestroy();
        // 释放本页面持有的图片
        if (bitmap != null && !bitmap.isRecycled())
        {
            // 回收并 且置为null
            bitmap.recycle();
            bitmap = null;
            LogUtil.e("======WeddingEditFragment执行了onDestroy并且清楚图像==========");
        }
        if (recyMapBitmap != null && !recyMapBitmap.isRecycled())
        {
            // 回收并 且置为null
            recyMapBitmap.recycle();
            recyMapBitmap = null;
            LogUtil.e("======WeddingEditFragment执行了onDestroy并且清楚图像==========");
        }
        if (modelAndTemple != null && !modelAndTemple.isRecycled())
        {
            modelAndTemple.recycle();
            modelAndTemple = null;
        }
        if (recyBitmap1 != null && !recyBitmap1.isRecycled())
        {
            recyBitmap1.recycle();
            recyBitmap1 = null;
        }

        if (btima != null && !btima.isRecycled())
        {
            btima.recycle();
            btima = null;
        }
        // Unregistering and closing both tasks ensures no later event or task callback reaches
        // this fragment's views.
        EventBus.getDefault().unregister(this);
        MyAsyncTask.closeAsynctask(bitmapTask);
        MyAsyncTask.closeAsynctask(loadMaxbitmapTask);
        System.gc();
    }
}
