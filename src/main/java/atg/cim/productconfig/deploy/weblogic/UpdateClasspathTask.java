/*
 * Adds paths to the CLASSPATH setting in the domain's setDomainEnv script, which sits under bin in
 * the domain path. The getter overrides feed the inherited environment-variable update with the
 * file location, variable name, append-at-end mode and a value that joins the additions with a
 * reference to the current CLASSPATH. updateClasspathInsertBeforeEntry edits the script directly
 * instead. It scans the lines once for the last set line, comment line, placeholder line and line
 * already holding the additions, then removes and reinserts lines so that a comment, the entry and
 * a blank line sit just before the placeholder, and writes the file after backing it up. The
 * prepend flag chooses whether the additions go before or after the existing classpath in both
 * paths.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.UpdateEnvironmentVariableTask;
import atg.cim.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UpdateClasspathTask extends UpdateEnvironmentVariableTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/UpdateClasspathTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = 1L;

  /**
   * @param pDomainPath The domainPath to set.
   */
  public void setDomainPath( String pDomainPath )
  {
    mDomainPath = pDomainPath;
  }

  /**
   * @return Returns the domainPath.
   */
  public String getDomainPath()
  {
    return mDomainPath;
  }

  /**
   * Root directory of the domain; getBasePath returns it, and the script path is resolved against
   * it.
   */
  private String mDomainPath;
  /**
   * False means the additions are placed after the existing classpath; true places them first.
   */
  private boolean mPrepend = false;
  /**
   * Text added to the classpath; it is also the substring used to detect a line that already
   * carries it.
   */
  private String mClassPathAdditions;

  /**
   * @param pPrepend The prepend flag to set.
   */
  public void setPrepend( boolean pPrepend )
  {
    mPrepend = pPrepend;
  }

  /**
   * @return Returns the prepend flag.
   */
  public boolean isPrepend()
  {
    return mPrepend;
  }

  /**
   * @param pClassPathAdditions The classpathAdditions to set.
   */
  public void setClassPathAdditions( String pClassPathAdditions )
  {
    mClassPathAdditions = pClassPathAdditions;
  }

  /**
   * @return Returns the classpathAdditions.
   */
  public String getClassPathAdditions()
  {
    return mClassPathAdditions;
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getAppendMode()*/
  @Override
  public AppendMode getAppendMode()
  {
    // The inherited update writes its line at the end of the script rather than at a located
    // position.
    return AppendMode.APPEND_END_OF_FILE;
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getBasePath()*/
  @Override
  public String getBasePath()
  {
    return getDomainPath();
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getRelativePath()*/
  @Override
  public String getRelativePath()
  {
    // The script extension follows the host OS, so a Windows host edits the .cmd variant even for
    // a domain used elsewhere.
    if( Util.sIsWindows ) {
      return "bin\\setDomainEnv.cmd";
    }
    else {
      return "bin/setDomainEnv.sh";
    }
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getBeginTaskResourceName()*/
  @Override
  public String getBeginTaskResourceName()
  {
    return "UpdateClasspathTask.startOperation";
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getEndTaskResourceName()*/
  @Override
  public String getEndTaskResourceName()
  {
    return "UpdateClasspathTask.endOperation";
  }

  /** {@inheritDoc} 
   * @see UpdateEnvironmentVariableTask#getEnvVarName()*/
  @Override
  public String getEnvVarName()
  {
    return "CLASSPATH";
  }
  
  /** {@inheritDoc}
   * @see UpdateEnvironmentVariableTask#getEnvVarValue()*/
  @Override
  public String getEnvVarValue()
  {
    //
    // use :'s or ;'s depending on OS
    //
    String strSep = File.pathSeparator;
    // Self-reference to the current value, so the running CLASSPATH is extended rather than
    // replaced.
    String strClasspathVar;
    if(Util.sIsWindows) {
      strClasspathVar = "%CLASSPATH%";
    }
    else {
      strClasspathVar = "${CLASSPATH}";
    }
    
    // Example on Unix with additions "/a.jar": prepend gives "/a.jar:${CLASSPATH}", otherwise
    // "${CLASSPATH}:/a.jar".
    if( isPrepend() )
      return getClassPathAdditions()+strSep+strClasspathVar;
    else
      return strClasspathVar+strSep+getClassPathAdditions();
  }
  
  @Override
  public List<String> additionalActions( List<String> pLines )
  {
    // No extra edits are made to the lines the parent passes in; they are returned as given.
    return pLines;
  }

  /**
   * Add the classpath additions to the classpath entry in the specified file,
   * placing the entry and its comment before the line starting with the given value.
   * @param pFileName - the filename
   * @param pInsertBeforeValue - start of the line the entry is inserted before
   * @param pIsWindows - whether to use Windows classpath syntax
   * @throws IOException - unexpected file update problem
   */
  protected void updateClasspathInsertBeforeEntry(String pFileName, String pInsertBeforeValue, boolean pIsWindows)
     throws IOException
  {
    //
    // read all the file contents in
    //
    List<String> allLines = getLinesFrom(pFileName);
    
    // A null or empty line list skips all edits, so neither a backup nor a write happens.
    if(allLines != null && !allLines.isEmpty())
    {
      // Each index stays -1 when nothing matches and otherwise holds the last matching line,
      // because the loop keeps overwriting it.
      int lastIndex = -1;
      int i=0;
      int lastCommentIndex = -1;
      int placeHolderIndex = -1;
      int lineExistsIndex = -1;
      // Both markers are trimmed because they are compared against trimmed lines, so indentation
      // in the script does not block a match.
      String strEnvVarSet = getEnvVarSet().trim();
      String strComment = getCommentLine().trim();
      
      String existingClasspathEntryValue = null;
      
      // Starts as the bare set prefix; the new value is appended later, or it is replaced by an
      // existing line at the check below.
      String strLine = strEnvVarSet;
      
      for(String line : allLines) {
        if(line.trim().startsWith(strEnvVarSet)) {
          lastIndex = i;
          // Keeps the text after the set prefix on the last set line so a new entry can chain onto
          // it instead of the variable reference.
          existingClasspathEntryValue = line.trim().substring(strEnvVarSet.length());
          //
          // continue and get last instance
          //
        }
        
        if(line.trim().startsWith(strComment)){
          lastCommentIndex = i;
        }
        
        if(line.trim().startsWith(pInsertBeforeValue)){
          // remember the placeholder line
          placeHolderIndex = i;
        }
        
        if(line.trim().contains(getClassPathAdditions())){
          lineExistsIndex = i;
          // The existing line is kept verbatim, so moving it does not change its value.
          strLine = line.trim();
          //
          // line already exists
          //
        }
        
        i++;
      }
      
      if(lineExistsIndex >= 0) {
        // Additions already present but no placeholder: only a warning is logged and the file is
        // not written.
        if(placeHolderIndex < 0) {
          SessionContext.getLogger().logWarning(Util.getMsgResource("UpdateClasspathTask.variable.exists", pInsertBeforeValue), this);
          return;
        }
        
        // Entry already precedes the placeholder; only its comment is adjusted, and if a comment
        // is already above it the method returns without writing.
        if(lineExistsIndex < placeHolderIndex) {
          if(lastCommentIndex >= 0) {
            // then don't update the last comment
            if(lastCommentIndex < lineExistsIndex){
              return;
            }
            else {
              // The comment lies after the entry, so removing it does not shift lineExistsIndex
              // and the reinsert lands directly above the entry.
              allLines.remove(lastCommentIndex);
              allLines.add(lineExistsIndex, strComment);
            }
          }
          else {
            allLines.add(lineExistsIndex, strComment);
          }
        }
        else {
          // existing line is after the placeholder so remove entries and put them back at placeHolderIndex
          if(lastCommentIndex >= 0) {
            // Both lines are after the placeholder, so removing them leaves placeHolderIndex
            // valid; the higher index is removed first so the lower one does not shift.
            if(lastCommentIndex > placeHolderIndex) {
              if(lastCommentIndex > lineExistsIndex) {
                allLines.remove(lastCommentIndex);
                allLines.remove(lineExistsIndex);
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                // The three inserts at one index end up reversed, giving comment, entry, blank
                // line, then the placeholder.
                allLines.add(placeHolderIndex, strComment);
              }
              else {
                allLines.remove(lineExistsIndex);
                allLines.remove(lastCommentIndex);
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                allLines.add(placeHolderIndex, strComment);
              }
            }
            else {
              // The comment is before the placeholder; nothing is removed here, and a new group is
              // inserted ahead of the placeholder.
              allLines.add(placeHolderIndex, "");
              allLines.add(placeHolderIndex, strLine);
              allLines.add(placeHolderIndex, strComment);
            }
          }
          else {
            // The entry is after the placeholder, so removing it leaves placeHolderIndex
            // unchanged.
            allLines.remove(lineExistsIndex);
            allLines.add(placeHolderIndex, "");
            allLines.add(placeHolderIndex, strLine);
            allLines.add(placeHolderIndex, strComment);
          }
        }
      }
      else {
        // Uses the caller's pIsWindows rather than the host OS. Example, Windows append with
        // existing value "X": the prefix is followed by "X;" plus the additions; with no set line,
        // "%CLASSPATH%;" is used in place of "X;".
        if( pIsWindows ) {
          if( isPrepend() )
          // .cmd files are windows
            strLine += getClassPathAdditions() + (existingClasspathEntryValue == null ? ";%CLASSPATH%" : (";"+existingClasspathEntryValue));
          else
            strLine += (existingClasspathEntryValue == null ? "%CLASSPATH%;" : (existingClasspathEntryValue+";")) + getClassPathAdditions();
        }
        else {
          if( isPrepend() )
            strLine += getClassPathAdditions() + (existingClasspathEntryValue == null ? ":${CLASSPATH}" : (":"+existingClasspathEntryValue));
          else
            strLine += (existingClasspathEntryValue == null ? "${CLASSPATH}:" : (existingClasspathEntryValue+":")) + getClassPathAdditions();
        }
  
        // An earlier set line exists and is rewritten in the group at the placeholder.
        if(lastIndex >= 0) {
          // existing entry found
          if(placeHolderIndex >= 0) {
            // placeholder found and define entry before place holder
            if(lastIndex < placeHolderIndex) {
              // if lastIndex entry is before placeholder then check for a trailing comment
              if(lastCommentIndex >= 0) {
                // check for position of comment
                if(lastCommentIndex < placeHolderIndex) {
                  // Both removed lines precede the placeholder, so it moves up by 2; the later
                  // line is removed first to keep the earlier index valid.
                  if(lastCommentIndex < lastIndex) {
                    allLines.remove(lastIndex);
                    allLines.remove(lastCommentIndex);
                    placeHolderIndex -= 2;
                    allLines.add(placeHolderIndex, "");
                    allLines.add(placeHolderIndex, strLine);
                    allLines.add(placeHolderIndex, strComment);
                  }
                  else {
                    allLines.remove(lastCommentIndex);
                    allLines.remove(lastIndex);
                    placeHolderIndex -= 2;
                    allLines.add(placeHolderIndex, "");
                    allLines.add(placeHolderIndex, strLine);
                    allLines.add(placeHolderIndex, strComment);
                  }
                }
                else {
                  // The comment is after the placeholder and the entry before it, so only one
                  // removal shifts the placeholder; removing the comment first keeps lastIndex
                  // valid.
                  allLines.remove(lastCommentIndex);
                  allLines.remove(lastIndex);
                  placeHolderIndex--;
                  allLines.add(placeHolderIndex, "");
                  allLines.add(placeHolderIndex, strLine);
                  allLines.add(placeHolderIndex, strComment);
                }
              }
              else {
                // No comment exists, so the group is inserted while the earlier set line stays
                // where it is.
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                allLines.add(placeHolderIndex, strComment);                                
              }
            }
            else {
              // existing entry is after the placeholder so remove entries and put them back at placeHolderIndex
              if(lastCommentIndex >= 0) {
                // The entry is at or after the placeholder; removals below stay at or after
                // placeHolderIndex unless the comment precedes it.
                if(lastCommentIndex > placeHolderIndex) {
                  if(lastCommentIndex > lastIndex) {
                    allLines.remove(lastCommentIndex);
                    allLines.remove(lastIndex);
                    allLines.add(placeHolderIndex, "");
                    allLines.add(placeHolderIndex, strLine);
                    allLines.add(placeHolderIndex, strComment);
                  }
                  else {
                    allLines.remove(lastIndex);
                    allLines.remove(lastCommentIndex);
                    allLines.add(placeHolderIndex, "");
                    allLines.add(placeHolderIndex, strLine);
                    allLines.add(placeHolderIndex, strComment);
                  }
                }
                else {
                  // The entry is removed first because it is the later index; the comment before
                  // the placeholder then shifts it up by 1.
                  allLines.remove(lastIndex);
                  allLines.remove(lastCommentIndex);
                  placeHolderIndex--;
                  allLines.add(placeHolderIndex, "");
                  allLines.add(placeHolderIndex, strLine);
                  allLines.add(placeHolderIndex, strComment);
                }
              }
              else {
                allLines.remove(lastIndex);
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                allLines.add(placeHolderIndex, strComment);
              }
            }
          }
          else {
            // Without a placeholder, a warning is logged and the group goes to the end of the file
            // in the order blank, comment, entry.
            SessionContext.getLogger().logWarning(Util.getMsgResource("UpdateClasspathTask.unable.to.find.line", pInsertBeforeValue), this );
            allLines.add("");
            allLines.add(strComment);
            allLines.add(strLine);
          }
        }
        else {
          // No set line exists anywhere, so strLine holds a fresh entry built from the variable
          // reference.
          if(placeHolderIndex >= 0) {
            // in this block there was no existing entry
            // check for comment line      
            // if comment is before placeholder, then remove and reinsert at placeholder
            if(lastCommentIndex >= 0) {
              // A comment before the placeholder is moved down, so the placeholder shifts up by 1
              // after its removal.
              if(lastCommentIndex < placeHolderIndex) {
                allLines.remove(lastCommentIndex);
                placeHolderIndex--;
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                allLines.add(placeHolderIndex, strComment);
              }
              else {
                allLines.remove(lastCommentIndex);
                allLines.add(placeHolderIndex, "");
                allLines.add(placeHolderIndex, strLine);
                allLines.add(placeHolderIndex, strComment);
              }
            }
            else {
              allLines.add(placeHolderIndex, "");
              allLines.add(placeHolderIndex, strLine);
              allLines.add(placeHolderIndex, strComment);
            }
          }
          else {
            // Neither an entry nor a placeholder exists; the group is appended at the end of the
            // file without a warning.
            allLines.add("");
            allLines.add(strComment);
            allLines.add(strLine);
          }
        }
      }
      
      // 
      // back up the original file
      //
      Util.backupOriginalFile(pFileName, false);
      
      // 
      // write the file with modifications  
      //
      writeLinesTo(pFileName, allLines);
    }
    else {
       // Reached when the file yields no lines; the warning names the file.
       SessionContext.getLogger().logWarning(Util.getMsgResource("UpdateClasspathTask.unable.to.update.file", pFileName), this);
    }  
  }
}
