/*
 * Draws one node of an expandable tree and forwards taps on it to a TreeActionListener.
 * createNodeView inflates the row and records the first node it ever sees in the static rootNode.
 * It labels the row with the name and online/total counts, and hides the expand icon for leaves.
 * The tree view later calls toggle to flip the icon. The progress and right-icon setters let the
 * listener show loading state on a row once its views exist.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

public class TreeLeafViewHolder extends TreeNode.BaseNodeViewHolder<TreeLeafBean.ResultBean.ChildrenBean>
{
    private ImageView stateIcon;
    private Context context;
    private TextView contentView;
    /**
     * The field is static, so every holder shares it. The first createNodeView call sets it once,
     * and later trees keep that first node.
     */
    public static TreeNode rootNode;
    private View view;
    private TreeActionListener clickListener;
    private ImageView rightIcon;
    private ProgressBar progressBar;

    public TreeLeafViewHolder(Context context, TreeActionListener clickListener)
    {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public View createNodeView(final TreeNode node, final TreeLeafBean.ResultBean.ChildrenBean value)
    {
        if (rootNode == null)
        {
            rootNode = node;
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.tree_leaf_item, null, false);
        stateIcon = (ImageView) view.findViewById(R.id.ivState);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        rightIcon = (ImageView) view.findViewById(R.id.imRight);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        //单击事件
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (clickListener != null)
                    clickListener.onNodeClick(node, value);
                Log.e("LeafViewAdapter", "ivState onClicked!");
            }
        });

        // The text has its own listener, so taps on it call onContentClick and do not also trigger
        // the row's onNodeClick.
        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (clickListener != null)
                    clickListener.onContentClick(node, value);
                Log.e("LeafViewAdapter", "tvContent onClicked!");
            }
        });


        // Example: name A, online 3 and total 10 render as A(3/10), with the 3 in blue.
        contentView.setText(Html.fromHtml(value.getName() + "(<font color=#1b82d2>" + value.getOnlineCount() + "</font>/" + value.getTotalCount() + ")"));

        // A node whose haschild is the string "false" hides the icon with INVISIBLE. The icon
        // keeps its space, so leaf and branch text stay aligned.
        if (value.getHaschild().equals("false"))
        {
            stateIcon.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    @Override
    public void toggle(boolean selected)
    {

        // The icon's selected state follows the flag that the tree view passes in.
        stateIcon.setSelected(selected);

    }

    @Override
    public int getContainerStyle()
    {
        return R.style.TreeNodeStyleCustom;
    }

    public void selectNode(TreeNode topNode)
    {
        getTreeView().toggleNode(topNode);
    }


    public void setProgressVisibility(int visibility)
    {
        // The progress bar exists only after createNodeView has run, so earlier calls do nothing.
        if (progressBar != null)
        {
            progressBar.setVisibility(visibility);
        }

    }

    public void setRightIconVisibility(int visibility)
    {
        rightIcon.setVisibility(visibility);
    }
}
