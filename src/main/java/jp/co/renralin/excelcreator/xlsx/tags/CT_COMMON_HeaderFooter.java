/*
 * Reads a header or footer element whose content is text. Namespaces and attributes become learned
 * attributes, every text-bearing event up to the first END_ELEMENT at this level is concatenated
 * into nodeValue, and child elements go to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

	public class CT_COMMON_HeaderFooter extends XlsxBase{
		public int sortOrder;
		public CT_COMMON_HeaderFooter() {
			//空のコンストラクタ
		}
		
		public CT_COMMON_HeaderFooter(XMLStreamReader reader,XlsxBase pBase) {
			this.setParent( pBase,null );
		    getElementData( reader );
	    	}
	    
	    
		@Override
		public boolean getElementData( XMLStreamReader tmp_reader  ){
			this.setOriginalNodeName( tmp_reader );

			int i;
			String name;
			String nameAfter;
			String nameNS;
		    
		    //ここで定義を学習する
		    //nameNS は NameSpaceのこと
			for( i = 0; i < tmp_reader.getNamespaceCount(); i++ ){
				nameNS = XMLConstants.XMLNS_ATTRIBUTE ;
				if( tmp_reader.getNamespacePrefix( i ) != null && tmp_reader.getNamespacePrefix( i ).equals( "" ) !=  true ){
					//xmlnsと接頭辞部をくっつける
					nameNS = String.format( "%s:%s", nameNS,tmp_reader.getNamespacePrefix( i ));
				}

				this.learnAttribute( nameNS, tmp_reader.getNamespaceURI( i ), null, false, -1 );
			}

			//属性取得ループ
			for( i = 0; i < tmp_reader.getAttributeCount(); i++ ){
				name = nameAfter = tmp_reader.getAttributeLocalName( i );
				if( tmp_reader.getAttributePrefix( i ) != null && tmp_reader.getAttributePrefix( i ).equals( "" ) !=  true ){
					//接頭辞部と属性名をくっつける
					nameAfter = String.format( "%s:%s" , tmp_reader.getAttributePrefix( i ), name );  
				}
				this.learnAttribute( nameAfter , tmp_reader.getAttributeValue( i ), null, false, -1 );

			}

		    // Text can arrive in several events, for example around an entity reference or a CDATA
		    // section, so the pieces are joined; with no text nodeValue becomes the empty string.
		    StringBuilder sb = new StringBuilder();

		    try{
				int tmp_id = tmp_reader.next();
				while ( tmp_reader.hasNext() ) {
					// hasText is checked before the element test, so comment and whitespace
					// events, which StAX also reports as having text, are appended too.
					if( tmp_reader.hasText() ){
		    			// テキストノードだったら連結
						sb.append( tmp_reader.getText() );
		
		        	}else if ( tmp_id == XMLEvent.START_ELEMENT ){
		        		//ノードの葉
		        		appendDefaultNodeList( tmp_reader,null, -1, false );
		        		}
		   
		    		if( tmp_id == XMLEvent.END_ELEMENT ){
		    			//自分の終了タグでループから抜ける
		   				break;
		    			}

					tmp_id = tmp_reader.next();
		    		}
				}catch( XMLStreamException ex ){
							// On a stream error nodeValue is left unchanged.
							return false;
					}

				this.nodeValue = sb.toString( );

				return true;
		
		}
	
	}
